/*
 * Gson response that holds only a StatusInfo object, read from the StatusInfo key. Unlike its
 * neighbours, it does not extend StatusResponse.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCCNumberResponse {

    @SerializedName("StatusInfo")
    @Expose
    private StatusInfo statusInfo;

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }
}
