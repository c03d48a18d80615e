/*
 * Gson-parsed pair of boxed coordinates that can travel in a Parcel. Latitude is written and read
 * first and longitude second, unlike the request's CurrentLocation constructor, which takes
 * longitude first.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Latitude and longitude of a location. */
public class LocationPoint implements Parcelable {
    @SerializedName("Latitude") @Expose private Double latitude;
    @SerializedName("Longitude") @Expose private Double longitude;

    public LocationPoint() {}

    protected LocationPoint(Parcel in) {
        // Boxed Doubles sent through writeValue/readValue keep a missing coordinate as null
        // instead of 0.0, which is a valid coordinate and would look like real data.
        latitude = (Double) in.readValue(null);
        longitude = (Double) in.readValue(null);
    }

    public static final Creator<LocationPoint> CREATOR = new Creator<LocationPoint>() {
        @Override public LocationPoint createFromParcel(Parcel in) { return new LocationPoint(in); }
        @Override public LocationPoint[] newArray(int size) { return new LocationPoint[size]; }
    };

    /**
     * Callers must null-check these before unboxing to double, for example when building a map
     * position.
     */
    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }
}
