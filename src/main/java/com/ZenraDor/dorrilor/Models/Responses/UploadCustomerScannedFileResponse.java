package com.ZenraDor.dorrilor.Models.Responses;

/** getDescriptoin (sic) is the name the Kotlin caller reads; the key is "Description". */
public class UploadCustomerScannedFileResponse extends StatusResponse {

    public String getDescriptoin() {
        return getDescription();
    }
}
