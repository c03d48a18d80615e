/*
 * Carries one location from the available-vehicles search, with its vehicle groups and distance,
 * and parcels the whole tree so it can move between screens. Each nested type writes and reads
 * itself through its own Parcelable code.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One location of the search with its vehicle groups and its distance. */
public class Result implements Parcelable {
    @SerializedName("LocationDto") @Expose private LocationDto locationDto;
    @SerializedName("AvailableVehiclesWithRateDto") @Expose private List<AvailableVehiclesWithRateDto> availableVehiclesWithRateDto;
    @SerializedName("Distance") @Expose private Double distance;

    public Result() {}

    /**
     * Reads must follow writeToParcel's order; the location and the list come back null when they
     * were written null, because writeParcelable and writeTypedList record a null.
     */
    protected Result(Parcel in) {
        locationDto = in.readParcelable(LocationDto.class.getClassLoader());
        // Builds a new ArrayList through AvailableVehiclesWithRateDto.CREATOR, so the list read
        // back is a different instance from the one written.
        availableVehiclesWithRateDto = in.createTypedArrayList(AvailableVehiclesWithRateDto.CREATOR);
        distance = (Double) in.readValue(null);
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override public Result createFromParcel(Parcel in) { return new Result(in); }
        @Override public Result[] newArray(int size) { return new Result[size]; }
    };

    public LocationDto getLocationDto() { return locationDto; }
    public List<AvailableVehiclesWithRateDto> getAvailableVehiclesWithRateDto() { return availableVehiclesWithRateDto; }
    public Double getDistance() { return distance; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(locationDto, flags);
        dest.writeTypedList(availableVehiclesWithRateDto);
        dest.writeValue(distance);
    }
}
