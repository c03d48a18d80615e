/*
 * Holds one finished rental from the trips reply and parcels it, nesting a Vehicle and two
 * LocationDto objects. The pick-up and drop-off date-times stay as the server's strings. The two
 * setters are the only way to change any field after decoding.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.LocationDto;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.Vehicle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A completed rental of My Trips (date-times "MM/dd/yyyy hh:mm a"). */
public class Rental implements Parcelable {
    @SerializedName("RANumber") @Expose private String rANumber;
    @SerializedName("Vehicle") @Expose private Vehicle vehicle;
    @SerializedName("PickUpLocation") @Expose private LocationDto pickUpLocation;
    @SerializedName("DropOffLocation") @Expose private LocationDto dropOffLocation;
    @SerializedName("PickUpDateTime") @Expose private String pickUpDateTime;
    @SerializedName("DropOffDateTime") @Expose private String dropOffDateTime;
    @SerializedName("CurrencyCode") @Expose private String currencyCode;
    @SerializedName("TotalAmount") @Expose private Double totalAmount;

    public Rental() {}

    /**
     * Order must match writeToParcel. Each nested object is read with its own class's loader so
     * that its CREATOR can be found, and a null written by writeParcelable reads back as null.
     */
    protected Rental(Parcel in) {
        rANumber = in.readString();
        vehicle = in.readParcelable(Vehicle.class.getClassLoader());
        pickUpLocation = in.readParcelable(LocationDto.class.getClassLoader());
        dropOffLocation = in.readParcelable(LocationDto.class.getClassLoader());
        pickUpDateTime = in.readString();
        dropOffDateTime = in.readString();
        currencyCode = in.readString();
        // Boxed Double read with readValue, so a missing amount stays null rather than becoming
        // zero.
        totalAmount = (Double) in.readValue(null);
    }

    public static final Creator<Rental> CREATOR = new Creator<Rental>() {
        @Override public Rental createFromParcel(Parcel in) { return new Rental(in); }
        @Override public Rental[] newArray(int size) { return new Rental[size]; }
    };

    public String getRANumber() { return rANumber; }
    public Vehicle getVehicle() { return vehicle; }
    public LocationDto getPickUpLocation() { return pickUpLocation; }
    public LocationDto getDropOffLocation() { return dropOffLocation; }
    public String getPickUpDateTime() { return pickUpDateTime; }
    /**
     * Replaces only the stored string; nothing here checks it against the date-time pattern, and
     * it is parcelled as given.
     */
    public void setPickUpDateTime(String pickUpDateTime) { this.pickUpDateTime = pickUpDateTime; }
    public String getDropOffDateTime() { return dropOffDateTime; }
    public void setDropOffDateTime(String dropOffDateTime) { this.dropOffDateTime = dropOffDateTime; }
    public String getCurrencyCode() { return currencyCode; }
    public Double getTotalAmount() { return totalAmount; }

    @Override public int describeContents() { return 0; }

    /**
     * Writes the fields in the constructor's read order; passing flags on gives the nested
     * parcelables the same write flags.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rANumber);
        dest.writeParcelable(vehicle, flags);
        dest.writeParcelable(pickUpLocation, flags);
        dest.writeParcelable(dropOffLocation, flags);
        dest.writeString(pickUpDateTime);
        dest.writeString(dropOffDateTime);
        dest.writeString(currencyCode);
        dest.writeValue(totalAmount);
    }
}
