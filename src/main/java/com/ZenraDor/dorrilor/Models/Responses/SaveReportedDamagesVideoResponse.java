/*
 * Declares State and Description itself instead of extending StatusResponse, so it cannot be used
 * where a StatusResponse is expected.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply type of APIs.SaveReportedDamagesVideo, which nothing calls. */
public class SaveReportedDamagesVideoResponse {

    @SerializedName("State")
    @Expose
    private Boolean state;
    @SerializedName("Description")
    @Expose
    private String description;
}
