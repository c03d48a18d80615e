/*
 * Carries a customer id, a file type and the scanned identity image as one string, for Gson to
 * send under CustomerID, FileType and ScannedIDImage.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerScannedID {

    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("FileType")
    @Expose
    private String fileType;
    @SerializedName("ScannedIDImage")
    @Expose
    private String scannedIDImage;

    /**
     * All three values are strings and come in the order id, file type, image, so a swapped pair
     * still compiles; the image string is stored as given, and no encoding is done here.
     */
    public CustomerScannedID(String customerID, String fileType, String scannedIDImage) {
        this.customerID = customerID;
        this.fileType = fileType;
        this.scannedIDImage = scannedIDImage;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getScannedIDImage() {
        return scannedIDImage;
    }

    public void setScannedIDImage(String scannedIDImage) {
        this.scannedIDImage = scannedIDImage;
    }

}
