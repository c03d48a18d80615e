/*
 * Holds one upcoming reservation with its vehicle, its quote, two locations, separate date and
 * time strings and a total, and parcels all twelve fields. Unlike Rental, dates and times are kept
 * apart. Only the pick-up and drop-off dates can be changed after decoding.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.LocationDto;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.QuoteCalculate;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.Vehicle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An upcoming reservation of My Trips (dates "MM/dd/yyyy", times "hh:mm a"). */
public class Reservation implements Parcelable {
    @SerializedName("ReservationId") @Expose private Integer reservationId;
    @SerializedName("ReservationNumber") @Expose private String reservationNumber;
    @SerializedName("Vehicle") @Expose private Vehicle vehicle;
    /**
     * A single quote object, separate from the quote list inside vehicle; nothing here links the
     * two.
     */
    @SerializedName("QuoteCalculateDTO") @Expose private QuoteCalculate quoteCalculateDTO;
    @SerializedName("PickUpLocation") @Expose private LocationDto pickUpLocation;
    @SerializedName("DropOffLocation") @Expose private LocationDto dropOffLocation;
    @SerializedName("PickupDate") @Expose private String pickupDate;
    @SerializedName("PickupTime") @Expose private String pickupTime;
    @SerializedName("DropOffDate") @Expose private String dropOffDate;
    @SerializedName("DropOffTime") @Expose private String dropOffTime;
    @SerializedName("CurrencyCode") @Expose private String currencyCode;
    /**
     * Boxed total of the reservation; QuoteCalculate carries a TotalAmount of its own.
     */
    @SerializedName("TotalAmount") @Expose private Double totalAmount;

    public Reservation() {}

    /**
     * Reads in writeToParcel's order: the boxed id, the number, four nested parcelables each with
     * its own class loader, then five strings and the boxed total. A mismatch shifts every later
     * field.
     */
    protected Reservation(Parcel in) {
        reservationId = (Integer) in.readValue(null);
        reservationNumber = in.readString();
        vehicle = in.readParcelable(Vehicle.class.getClassLoader());
        quoteCalculateDTO = in.readParcelable(QuoteCalculate.class.getClassLoader());
        pickUpLocation = in.readParcelable(LocationDto.class.getClassLoader());
        dropOffLocation = in.readParcelable(LocationDto.class.getClassLoader());
        pickupDate = in.readString();
        pickupTime = in.readString();
        dropOffDate = in.readString();
        dropOffTime = in.readString();
        currencyCode = in.readString();
        totalAmount = (Double) in.readValue(null);
    }

    /**
     * Android reads this field by name to rebuild a Reservation from a Parcel.
     */
    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override public Reservation createFromParcel(Parcel in) { return new Reservation(in); }
        @Override public Reservation[] newArray(int size) { return new Reservation[size]; }
    };

    public Integer getReservationId() { return reservationId; }
    public String getReservationNumber() { return reservationNumber; }
    public Vehicle getVehicle() { return vehicle; }
    public QuoteCalculate getQuoteCalculateDTO() { return quoteCalculateDTO; }
    public LocationDto getPickUpLocation() { return pickUpLocation; }
    public LocationDto getDropOffLocation() { return dropOffLocation; }
    public String getPickupDate() { return pickupDate; }
    /**
     * Replaces the date string only; pickupTime keeps its decoded value.
     */
    public void setPickupDate(String pickupDate) { this.pickupDate = pickupDate; }
    public String getPickupTime() { return pickupTime; }
    public String getDropOffDate() { return dropOffDate; }
    /**
     * setDroppffDate writes dropOffDate only; dropOffTime keeps its decoded value.
     */
    public void setDroppffDate(String dropOffDate) { this.dropOffDate = dropOffDate; }
    public String getDropOffTime() { return dropOffTime; }
    public String getCurrencyCode() { return currencyCode; }
    public Double getTotalAmount() { return totalAmount; }

    @Override public int describeContents() { return 0; }

    /**
     * Each write mirrors one read in the Parcel constructor. A new field must go at the same
     * position in both, or every later field is read from the wrong bytes.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(reservationId);
        dest.writeString(reservationNumber);
        dest.writeParcelable(vehicle, flags);
        dest.writeParcelable(quoteCalculateDTO, flags);
        dest.writeParcelable(pickUpLocation, flags);
        dest.writeParcelable(dropOffLocation, flags);
        dest.writeString(pickupDate);
        dest.writeString(pickupTime);
        dest.writeString(dropOffDate);
        dest.writeString(dropOffTime);
        dest.writeString(currencyCode);
        dest.writeValue(totalAmount);
    }
}
