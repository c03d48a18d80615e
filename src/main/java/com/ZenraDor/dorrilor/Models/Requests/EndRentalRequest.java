/*
 * Holds the inputs for ending a rental, such as drop-off time, fuel and odometer readings,
 * cleanliness, damages and extra charge ids, for Gson to serialize under the @SerializedName keys.
 * The constructor sets only the rental id, the clean flag and the continue flag. Every other field
 * starts null and is filled through setters. A default Gson leaves null fields out of the JSON, so
 * only what the caller sets is sent.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EndRentalRequest {

    @SerializedName("CVV")
    @Expose
    private String cVV;
    @SerializedName("Damages")
    @Expose
    private Boolean damages;
    @SerializedName("DropOffDateTime")
    @Expose
    private String dropOffDateTime;
    @SerializedName("FuelIn")
    @Expose
    private Integer fuelIn;
    /**
     * A boxed flag; when it is left null it is absent from the JSON rather than sent as false.
     */
    @SerializedName("IsCheckOnlyChargeSummary")
    @Expose
    private Boolean isCheckOnlyChargeSummary;
    @SerializedName("ManualOdometer")
    @Expose
    private Integer manualOdometer;
    /**
     * Starts null explicitly; the setter stores the caller's list reference, so later changes to
     * that list show up at serialization.
     */
    @SerializedName("ExtraMiscChargesIDs")
    @Expose
    private List<Integer> extraMiscChargesIDs = null;
    @SerializedName("RentalId")
    @Expose
    private Integer rentalId;
    @SerializedName("IsCarClean")
    @Expose
    private Boolean isCarClean;
    @SerializedName("ContinueProseeding")
    private Boolean continueProseeding;


    /**
     * The clean flag comes first, then the rental id, then the continue flag.
     */
    public EndRentalRequest(Boolean isCarClean, Integer rentalId, Boolean continueProseeding) {
        this.rentalId = rentalId;
        this.isCarClean = isCarClean;
        this.continueProseeding = continueProseeding;
    }

    public List<Integer> getExtraMiscChargesIDs() {
        return extraMiscChargesIDs;
    }

    public void setExtraMiscChargesIDs(List<Integer> extraMiscChargesIDs) {
        this.extraMiscChargesIDs = extraMiscChargesIDs;
    }

    public Boolean getContinueProseeding() {
        return continueProseeding;
    }

    public void setContinueProseeding(Boolean continueProseeding) {
        this.continueProseeding = continueProseeding;
    }

    public Integer getRentalId() {
        return rentalId;
    }

    public void setRentalId(Integer rentalId) {
        this.rentalId = rentalId;
    }

    public Boolean getDamages() {
        return damages;
    }

    public void setDamages(Boolean damages) {
        this.damages = damages;
    }


    public Integer getManualOdometer() {
        return manualOdometer;
    }

    public void setManualOdometer(Integer manualOdometer) {
        this.manualOdometer = manualOdometer;
    }

    public String getDropOffDateTime() {
        return dropOffDateTime;
    }

    public void setDropOffDateTime(String dropOffDateTime) {
        this.dropOffDateTime = dropOffDateTime;
    }

    public Integer getFuelIn() {
        return fuelIn;
    }

    public void setFuelIn(Integer fuelIn) {
        this.fuelIn = fuelIn;
    }

    public String getCVV() {
        return cVV;
    }

    public void setCVV(String cVV) {
        this.cVV = cVV;
    }

    public Boolean getIsCarClean() {
        return isCarClean;
    }

    public void setIsCarClean(Boolean isCarClean) {
        this.isCarClean = isCarClean;
    }

    public Boolean getIsCheckOnlyChargeSummary() {
        return isCheckOnlyChargeSummary;
    }

    public void setIsCheckOnlyChargeSummary(Boolean isCheckOnlyChargeSummary) {
        this.isCheckOnlyChargeSummary = isCheckOnlyChargeSummary;
    }

}
