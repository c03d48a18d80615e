/*
 * Keeps StatusCode as a string, so checks compare text. It stands apart from StatusResponse and
 * has no State field.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Status block of the StatusInfo-style replies; StatusCode "0" is success. */
public class StatusInfo {

    @SerializedName("StatusCode")
    @Expose
    private String statusCode;
    @SerializedName("Description")
    @Expose
    private String description;

    public String getStatusCode() {
        return statusCode;
    }

    public String getDescription() {
        return description;
    }
}
