/*
 * A JSON body that pairs a vehicle with a location ID. Both are boxed Integers, so under Gson's
 * default settings a null one is left out of the JSON.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVehicleBoundaryRequest {

    @SerializedName("VehicleId")
    @Expose
    private Integer vehicleId;
    /** Drop-off location of the reservation. */
    @SerializedName("LocationId")
    @Expose
    private Integer locationId;

    public CheckVehicleBoundaryRequest(Integer vehicleId, Integer locationId) {
        this.vehicleId = vehicleId;
        this.locationId = locationId;
    }
}
