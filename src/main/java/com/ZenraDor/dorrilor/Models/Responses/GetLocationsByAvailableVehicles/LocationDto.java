/*
 * Location record shared by several responses. Gson parses it, and ReservationList carries it
 * inside Parcels. All ten fields are boxed or references, so any key missing from the JSON leaves
 * null. writeToParcel and the Parcel constructor list the fields in one fixed order, so a new
 * field must go at the same position in both, or every later field reads the wrong data.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A location (branch); also the location type of active reservations, reservations and rentals. */
public class LocationDto implements Parcelable {
    @SerializedName("LocationId") @Expose private Integer locationId;
    @SerializedName("LocationName") @Expose private String locationName;
    @SerializedName("LocationAddress") @Expose private String locationAddress;
    /**
     * Kept as a raw string; nothing here maps it to an enum or checks its value.
     */
    @SerializedName("LocationTypeApp") @Expose private String locationTypeApp;
    /**
     * A nested object with its own Parcelable form, so it is written with writeParcelable rather
     * than as a string.
     */
    @SerializedName("LocationPoint") @Expose private LocationPoint locationPoint;
    @SerializedName("LocationEmail") @Expose private String locationEmail;
    @SerializedName("LocationCity") @Expose private String locationCity;
    @SerializedName("LocationCountry") @Expose private String locationCountry;
    @SerializedName("LocationPhone") @Expose private String locationPhone;
    /**
     * A date-time string from the server, stored unparsed; this class does not enforce its format.
     */
    @SerializedName("LocationCurrentDateTime") @Expose private String locationCurrentDateTime;

    public LocationDto() {}

    protected LocationDto(Parcel in) {
        // readValue keeps a null id null, whereas readInt would need a separate presence flag.
        locationId = (Integer) in.readValue(null);
        locationName = in.readString();
        locationAddress = in.readString();
        locationTypeApp = in.readString();
        // Passing LocationPoint's class loader lets readParcelable find its CREATOR. This read
        // must stay fifth, matching the fifth write.
        locationPoint = in.readParcelable(LocationPoint.class.getClassLoader());
        locationEmail = in.readString();
        locationCity = in.readString();
        locationCountry = in.readString();
        locationPhone = in.readString();
        locationCurrentDateTime = in.readString();
    }

    public static final Creator<LocationDto> CREATOR = new Creator<LocationDto>() {
        @Override public LocationDto createFromParcel(Parcel in) { return new LocationDto(in); }
        @Override public LocationDto[] newArray(int size) { return new LocationDto[size]; }
    };

    public Integer getLocationId() { return locationId; }
    public String getLocationName() { return locationName; }
    public String getLocationAddress() { return locationAddress; }
    public String getLocationTypeApp() { return locationTypeApp; }
    public LocationPoint getLocationPoint() { return locationPoint; }
    public String getLocationEmail() { return locationEmail; }
    public String getLocationCity() { return locationCity; }
    public String getLocationCountry() { return locationCountry; }
    public String getLocationPhone() { return locationPhone; }
    public String getLocationCurrentDateTime() { return locationCurrentDateTime; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(locationId);
        dest.writeString(locationName);
        dest.writeString(locationAddress);
        dest.writeString(locationTypeApp);
        dest.writeParcelable(locationPoint, flags);
        dest.writeString(locationEmail);
        dest.writeString(locationCity);
        dest.writeString(locationCountry);
        dest.writeString(locationPhone);
        dest.writeString(locationCurrentDateTime);
    }
}
