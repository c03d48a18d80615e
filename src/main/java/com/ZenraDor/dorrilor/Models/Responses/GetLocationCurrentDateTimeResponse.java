package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Result: the location's current date-time, "MM/dd/yyyy hh:mm a". */
public class GetLocationCurrentDateTimeResponse {

    @SerializedName("State")
    @Expose
    private Boolean state;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Result")
    @Expose
    private String result;

    public Boolean getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public String getResult() {
        return result;
    }
}
