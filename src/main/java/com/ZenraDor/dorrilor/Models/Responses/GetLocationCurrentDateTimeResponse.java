package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Result: the location's current date-time, "MM/dd/yyyy hh:mm a". */
public class GetLocationCurrentDateTimeResponse extends StatusResponse {
    @SerializedName("Result")
    @Expose
    private String result;

    public String getResult() {
        return result;
    }
}
