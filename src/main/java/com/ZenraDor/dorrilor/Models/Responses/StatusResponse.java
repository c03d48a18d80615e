package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The State and Description every reply of the API carries. */
public class StatusResponse {

    @SerializedName("State")
    @Expose
    private Boolean state;
    @SerializedName("Description")
    @Expose
    private String description;

    public Boolean getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }
}
