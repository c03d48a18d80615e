/*
 * Gson response model that holds only the "StatusInfo" object and exposes it read-only; it is null
 * when the JSON lacks that key.
 */
package com.NorseEastern.dorrilor.Models.Responses;

import com.ZenraDor.dorrilor.Models.Responses.StatusInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveDamageSignatureResponse {

    @SerializedName("StatusInfo")
    @Expose
    private StatusInfo statusInfo;

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }
}
