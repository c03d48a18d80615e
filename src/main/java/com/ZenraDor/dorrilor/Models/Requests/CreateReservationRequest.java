/*
 * Collects the data for creating a reservation, such as customer, vehicle, dates and insurance
 * flags, for Gson to serialize under the keys named in @SerializedName. The constructor fills
 * eight fields. Location, promo code, promo code id, reservation number, reservation id and the
 * loss damage waiver flag stay null until their setters are called. A default Gson leaves null
 * fields out of the JSON, so anything the caller does not set is absent from the request body.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateReservationRequest {

    /**
     * Both insurance flags are boxed Booleans; the constructor sets only the self service one, and
     * the waiver one is set only through its setter.
     */
    @SerializedName("AddDefaultSelfServiceInsurances")
    @Expose
    private Boolean addDefaultSelfServiceInsurances;
    @SerializedName("AddLossDamageWaiverInsurances")
    @Expose
    private Boolean addLossDamageWaiverInsurances;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("CustomerNotes")
    @Expose
    private String customerNotes;
    /**
     * Dates are plain strings and are sent as given; nothing here parses them or checks that
     * DateIn and DateOut are in order.
     */
    @SerializedName("DateIn")
    @Expose
    private String dateIn;
    @SerializedName("DateOut")
    @Expose
    private String dateOut;

    /**
     * LocationID and OffsiteLocationID are separate keys, and the constructor fills only the
     * offsite one.
     */
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("OffsiteLocationID")
    @Expose
    private String offsiteLocationID;
    /**
     * PromoCode and PromoCodeID are set independently; nothing here ties one to the other.
     */
    @SerializedName("PromoCode")
    @Expose
    private String promoCode;
    @SerializedName("PromoCodeID")
    @Expose
    private String promoCodeID;
    /**
     * ResNumber and ReservationID are strings with no constructor argument, so they are filled
     * only through their setters.
     */
    @SerializedName("ResNumber")
    @Expose
    private String resNumber;
    @SerializedName("ReservationID")
    @Expose
    private String reservationID;
    @SerializedName("VehicleID")
    @Expose
    private String vehicleID;
    /**
     * The serialized key starts with a lower-case i, unlike the other keys, so the JSON uses
     * isBusiness exactly as written.
     */
    @SerializedName("isBusiness")
    @Expose
    private Boolean isBusiness;

    /**
     * dateIn comes before dateOut, and both are Strings, so swapped arguments compile without
     * error.
     */
    public CreateReservationRequest(Boolean addDefaultSelfServiceInsurances,
                                 String customerID, String customerNotes,
                                 String dateIn, String dateOut, String offsiteLocationID,
                                 String vehicleID, Boolean isBusiness) {
        this.addDefaultSelfServiceInsurances = addDefaultSelfServiceInsurances;
        this.customerID = customerID;
        this.customerNotes = customerNotes;
        this.dateIn = dateIn;
        this.dateOut = dateOut;
        this.offsiteLocationID = offsiteLocationID;
        this.vehicleID = vehicleID;
        this.isBusiness = isBusiness;
    }

    public Boolean getAddDefaultSelfServiceInsurances() {
        return addDefaultSelfServiceInsurances;
    }

    public void setAddDefaultSelfServiceInsurances(Boolean addDefaultSelfServiceInsurances) {
        this.addDefaultSelfServiceInsurances = addDefaultSelfServiceInsurances;
    }

    public Boolean getAddLossDamageWaiverInsurances() {
        return addLossDamageWaiverInsurances;
    }

    public void setAddLossDamageWaiverInsurances(Boolean addLossDamageWaiverInsurances) {
        this.addLossDamageWaiverInsurances = addLossDamageWaiverInsurances;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerNotes() {
        return customerNotes;
    }

    public void setCustomerNotes(String customerNotes) {
        this.customerNotes = customerNotes;
    }

    public String getDateIn() {
        return dateIn;
    }

    public void setDateIn(String dateIn) {
        this.dateIn = dateIn;
    }

    public String getDateOut() {
        return dateOut;
    }

    public void setDateOut(String dateOut) {
        this.dateOut = dateOut;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getOffsiteLocationID() {
        return offsiteLocationID;
    }

    public void setOffsiteLocationID(String offsiteLocationID) {
        this.offsiteLocationID = offsiteLocationID;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPromoCodeID() {
        return promoCodeID;
    }

    public void setPromoCodeID(String promoCodeID) {
        this.promoCodeID = promoCodeID;
    }

    public String getResNumber() {
        return resNumber;
    }

    public void setResNumber(String resNumber) {
        this.resNumber = resNumber;
    }

    public String getReservationID() {
        return reservationID;
    }

    public void setReservationID(String reservationID) {
        this.reservationID = reservationID;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public Boolean getIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(Boolean isBusiness) {
        this.isBusiness = isBusiness;
    }

}
