package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** getDescriptoin (sic) is the name the Kotlin caller reads; the key is "Description". */
public class UploadCustomerScannedFileResponse {

    @SerializedName("State")
    @Expose
    private Boolean state;
    @SerializedName("Description")
    @Expose
    private String description;

    public Boolean getState() {
        return state;
    }

    public String getDescriptoin() {
        return description;
    }
}
