package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LockVehicleResponse {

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
