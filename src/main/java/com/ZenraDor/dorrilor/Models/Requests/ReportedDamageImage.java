/*
 * Describes one damage photo: an optional description, an image number, the image as a string and
 * an inspection comparison flag. Gson serializes it under the @SerializedName keys when it is
 * nested in a damages request, and toString builds similar text by hand.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportedDamageImage {

    @SerializedName("ImageDescription")
    @Expose
    private String imageDescription;
    @SerializedName("ImageNumber")
    @Expose
    private Integer imgNumber;
    @SerializedName("ReportedDamageImage")
    @Expose
    private String reportedDamageImages;
    @SerializedName("isInspectionComparison")
    @Expose
    private Boolean isInspectionComparison;

    /**
     * Leaves imageDescription null, which a default Gson omits from the JSON.
     */
    public ReportedDamageImage(Integer imgNumber, String reportedDamageImages, Boolean isInspectionComparison) {
        this.imgNumber = imgNumber;
        this.reportedDamageImages = reportedDamageImages;
        this.isInspectionComparison = isInspectionComparison;
    }

    public ReportedDamageImage(String imageDescription,Integer imgNumber, String reportedDamageImages, Boolean isInspectionComparison) {
        this.imageDescription = imageDescription;
        this.imgNumber = imgNumber;
        this.reportedDamageImages = reportedDamageImages;
        this.isInspectionComparison = isInspectionComparison;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public Integer getImgNumber() {
        return imgNumber;
    }

    public void setImgNumber(Integer imgNumber) {
        this.imgNumber = imgNumber;
    }

    public String getReportedDamageImages() {
        return reportedDamageImages;
    }

    public void setReportedDamageImages(String reportedDamageImages) {
        this.reportedDamageImages = reportedDamageImages;
    }

    public Boolean getIsInspectionComparison() {
        return isInspectionComparison;
    }

    public void setIsInspectionComparison(Boolean isInspectionComparison) {
        this.isInspectionComparison = isInspectionComparison;
    }

    @Override
    public String toString() {
        // Built by string concatenation with the Java field names as keys, not the serialized
        // names. For example, description dent, number 2, image abc and flag true give
        // {"imageDescription":"dent"," imgNumber":2," reportedDamageImages":"abc","
        // isInspectionComparison":true}, and a null description appears as "null" in quotes.
        return "{" +
                "\"imageDescription\":\"" +imageDescription+"\""+
                ",\" imgNumber\":" + imgNumber +
                ",\" reportedDamageImages\":" + "\"" + reportedDamageImages  +"\""+
                ",\" isInspectionComparison\":"+ isInspectionComparison  +'}';
    }
}
