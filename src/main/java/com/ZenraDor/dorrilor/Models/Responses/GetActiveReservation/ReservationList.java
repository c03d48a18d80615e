/*
 * One reservation entry that Gson parses from JSON and that can be flattened into a Parcel. It
 * reuses LocationDto for three locations and Vehicle for the car. Both are written with
 * writeParcelable and so must be Parcelable themselves, which lets the whole entry survive a round
 * trip. The drop-off time is the only field with a setter, so it is the one value callers can
 * change after parsing.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetActiveReservation;

import android.os.Parcel;
import android.os.Parcelable;

import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.LocationDto;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.Vehicle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One active reservation: vehicle, locations and window ("MM/dd/yyyy hh:mm a"). */
public class ReservationList implements Parcelable {
    @SerializedName("ReservationId") @Expose private Integer reservationId;
    @SerializedName("Vehicle") @Expose private Vehicle vehicle;
    @SerializedName("Location") @Expose private LocationDto location;
    @SerializedName("PickUpLocation") @Expose private LocationDto pickUpLocation;
    @SerializedName("DropOffLocation") @Expose private LocationDto dropOffLocation;
    @SerializedName("PickUpDateTime") @Expose private String pickUpDateTime;
    @SerializedName("DropOffDateTime") @Expose private String dropOffDateTime;

    public ReservationList() {}

    protected ReservationList(Parcel in) {
        // Reads must follow writeToParcel exactly: the id, then the vehicle, then location,
        // pick-up and drop-off locations, then the two strings.
        reservationId = (Integer) in.readValue(null);
        vehicle = in.readParcelable(Vehicle.class.getClassLoader());
        // The three LocationDto reads are positional only. Swapping two of them would silently
        // exchange the pick-up and drop-off locations without raising any error.
        location = in.readParcelable(LocationDto.class.getClassLoader());
        pickUpLocation = in.readParcelable(LocationDto.class.getClassLoader());
        dropOffLocation = in.readParcelable(LocationDto.class.getClassLoader());
        pickUpDateTime = in.readString();
        dropOffDateTime = in.readString();
    }

    public static final Creator<ReservationList> CREATOR = new Creator<ReservationList>() {
        @Override public ReservationList createFromParcel(Parcel in) { return new ReservationList(in); }
        @Override public ReservationList[] newArray(int size) { return new ReservationList[size]; }
    };

    public Integer getReservationId() { return reservationId; }
    public Vehicle getVehicle() { return vehicle; }
    public LocationDto getLocation() { return location; }
    public LocationDto getPickUpLocation() { return pickUpLocation; }
    public LocationDto getDropOffLocation() { return dropOffLocation; }
    public String getPickUpDateTime() { return pickUpDateTime; }
    public String getDropOffDateTime() { return dropOffDateTime; }
    /**
     * The only mutator in the class. The string is stored as given, with no check against the
     * date-time format that the other times use.
     */
    public void setDropOffDateTime(String dropOffDateTime) { this.dropOffDateTime = dropOffDateTime; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(reservationId);
        dest.writeParcelable(vehicle, flags);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(pickUpLocation, flags);
        dest.writeParcelable(dropOffLocation, flags);
        dest.writeString(pickUpDateTime);
        dest.writeString(dropOffDateTime);
    }
}
