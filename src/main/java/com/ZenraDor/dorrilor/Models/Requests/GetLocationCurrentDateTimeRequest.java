package com.ZenraDor.dorrilor.Models.Requests;

/** Carries the location id; only the id is sent, as a query parameter. */
public class GetLocationCurrentDateTimeRequest {

    private int locationId;

    public GetLocationCurrentDateTimeRequest(int locationId) {
        this.locationId = locationId;
    }

    public int getLocationId() {
        return locationId;
    }
}
