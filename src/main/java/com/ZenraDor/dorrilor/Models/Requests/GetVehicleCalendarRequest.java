/*
 * Requests a vehicle's calendar for a pick-up and drop-off window at a given rate and location;
 * the constructor sets every field, and Gson serializes them under the @SerializedName keys.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVehicleCalendarRequest {

    @SerializedName("DropOffDateTime")
    @Expose
    private String dropOffDateTime;
    @SerializedName("PickUpDateTime")
    @Expose
    private String pickUpDateTime;
    @SerializedName("VehicleId")
    @Expose
    private Integer vehicleId;
    @SerializedName("RateId")
    @Expose
    private Integer rateId;
    @SerializedName("LocationId")
    @Expose
    private Integer locationId;

    /**
     * Drop-off comes before pick-up in the argument list, and both are Strings, so swapping them
     * compiles. The three Integer ids follow in the order vehicle, rate, location and may be null,
     * in which case a default Gson omits them.
     */
    public GetVehicleCalendarRequest(String dropOffDateTime, String pickUpDateTime, Integer vehicleId, Integer rateId,Integer locationId) {
        this.dropOffDateTime = dropOffDateTime;
        this.pickUpDateTime = pickUpDateTime;
        this.vehicleId = vehicleId;
        this.rateId = rateId;
        this.locationId = locationId;
    }

    public String getDropOffDateTime() {
        return dropOffDateTime;
    }

    public void setDropOffDateTime(String dropOffDateTime) {
        this.dropOffDateTime = dropOffDateTime;
    }

    public String getPickUpDateTime() {
        return pickUpDateTime;
    }

    public void setPickUpDateTime(String pickUpDateTime) {
        this.pickUpDateTime = pickUpDateTime;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getRateId() {
        return rateId;
    }

    public void setRateId(Integer rateId) {
        this.rateId = rateId;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

}
