/*
 * Gson request body that is filled once by its constructor: a location id, a vehicle type id,
 * pick-up and drop-off date-times as strings, and the caller's coordinates nested as a
 * CurrentLocation object. The class has no getters or setters, so its values are fixed at
 * construction and leave it only through serialization.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Search for free vehicles in a window, near a position; 0 ids mean any. */
public class GetLocationsByAvailableVehiclesRequest {

    @SerializedName("LocationId")
    @Expose
    private int locationId;
    @SerializedName("VehicleTypeId")
    @Expose
    private int vehicleTypeId;
    @SerializedName("PickUpDateTime")
    @Expose
    private String pickUpDateTime;
    @SerializedName("DropOffDateTime")
    @Expose
    private String dropOffDateTime;
    @SerializedName("CurrentLocation")
    @Expose
    private CurrentLocation currentLocation;

    public GetLocationsByAvailableVehiclesRequest(int locationId, int vehicleTypeId, String pickUpDateTime, String dropOffDateTime, CurrentLocation currentLocation) {
        this.locationId = locationId;
        this.vehicleTypeId = vehicleTypeId;
        this.pickUpDateTime = pickUpDateTime;
        this.dropOffDateTime = dropOffDateTime;
        this.currentLocation = currentLocation;
    }

    /**
     * Nested JSON object. Its constructor takes longitude before latitude, so swapped arguments
     * compile and silently put the position somewhere else.
     */
    public static class CurrentLocation {

        @SerializedName("Longitude")
        @Expose
        private double longitude;
        @SerializedName("Latitude")
        @Expose
        private double latitude;

        public CurrentLocation(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }
}
