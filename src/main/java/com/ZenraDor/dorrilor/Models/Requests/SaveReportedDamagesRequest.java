/*
 * Gathers a damage report (agreement, customer, reservation and vehicle ids, a description,
 * location coordinates and a list of damage images) for Gson to serialize under the
 * @SerializedName keys. It can be built empty and filled by setters, or built through the
 * ten-argument constructor, which leaves mobileInspectionRequestId and adminId null. Each
 * ReportedDamageImage in the list is written as a nested JSON object from its own annotated
 * fields, not from its toString.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaveReportedDamagesRequest {

    @SerializedName("AgreementId")
    @Expose
    private Integer agreementId;
    @SerializedName("CustomerId")
    @Expose
    private Integer customerId;
    @SerializedName("DamageDescription")
    @Expose
    private String damageDescription;
    @SerializedName("IPAddress")
    @Expose
    private String iPAddress;
    /**
     * A String rather than a Boolean, so Gson writes whatever text the caller supplies, in quotes.
     */
    @SerializedName("IsChecked")
    @Expose
    private String isChecked;
    @SerializedName("MobileInspectionRequestId")
    @Expose
    private Integer mobileInspectionRequestId;
    @SerializedName("ReservationId")
    @Expose
    private Integer reservationId;
    @SerializedName("VehicleId")
    @Expose
    private Integer vehicleId;
    /**
     * Starts null; the constructor and setter keep the caller's list reference, so items added to
     * that list later are still included when the request is serialized.
     */
    @SerializedName("MobileAgentReportedDamageImages")
    @Expose
    private List<ReportedDamageImage> mobileAgentReportedDamageImages = null;

    /**
     * Latitude and longitude are strings, sent as given with no numeric conversion.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    /**
     * AdminId has no constructor argument and is filled only through setAdminId.
     */
    @SerializedName("AdminId")
    @Expose
    private String adminId;

    /**
     * Leaves every field null, for callers that fill the request field by field.
     */
    public SaveReportedDamagesRequest() {
    }

    /**
     * Arguments come in the order agreement, customer, description, IP address, checked text,
     * images, reservation, vehicle, latitude, longitude; the two coordinate strings are adjacent
     * and can be swapped without a compile error.
     */
    public SaveReportedDamagesRequest(Integer agreementId, Integer customerId, String damageDescription,
                                      String iPAddress, String isChecked,
                                      List<ReportedDamageImage> mobileAgentReportedDamageImages,
                                      Integer reservationId, Integer vehicleId,
                                      String latitude, String longitude) {
        // When agreementId is null the assignment is skipped and the field stays at its default
        // null, which a default Gson omits; reservationId below is handled the same way.
        if (agreementId != null) {
            this.agreementId = agreementId;
        }
        this.customerId = customerId;
        this.damageDescription = damageDescription;
        this.iPAddress = iPAddress;
        this.isChecked = isChecked;
        this.mobileAgentReportedDamageImages = mobileAgentReportedDamageImages;
        if (reservationId != null) {
            this.reservationId = reservationId;
        }
        this.vehicleId = vehicleId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getIPAddress() {
        return iPAddress;
    }

    public void setIPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getReservationId() {
        return reservationId;
    }

    public void setReservationId(Integer reservationId) {
        this.reservationId = reservationId;
    }

    public Integer getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(Integer agreementId) {
        this.agreementId = agreementId;
    }

    public String getDamageDescription() {
        return damageDescription;
    }

    public void setDamageDescription(String damageDescription) {
        this.damageDescription = damageDescription;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public Integer getMobileInspectionRequestId() {
        return mobileInspectionRequestId;
    }

    public void setMobileInspectionRequestId(Integer mobileInspectionRequestId) {
        this.mobileInspectionRequestId = mobileInspectionRequestId;
    }

    public List<ReportedDamageImage> getMobileAgentReportedDamageImages() {
        return mobileAgentReportedDamageImages;
    }

    public void setMobileAgentReportedDamageImages(List<ReportedDamageImage> mobileAgentReportedDamageImages) {
        this.mobileAgentReportedDamageImages = mobileAgentReportedDamageImages;
    }

}
