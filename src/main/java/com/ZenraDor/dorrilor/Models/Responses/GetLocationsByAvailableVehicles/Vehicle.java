/*
 * Describes one vehicle decoded from JSON, including its list of quotes, and parcels all thirteen
 * fields. Strings go through writeString/readString and boxed numbers through
 * writeValue/readValue, and both pairs keep nulls. The quote list uses the typed-list calls with
 * QuoteCalculate.CREATOR. Only the type id, the two rates and the quote list have setters, so
 * every other field keeps the value the JSON gave it.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A vehicle; also the vehicle type of active reservations, reservations and rentals. The last four fields are set by the app. */
public class Vehicle implements Parcelable {
    @SerializedName("VehicleId") @Expose private Integer vehicleId;
    @SerializedName("VehicleImage") @Expose private String vehicleImage;
    @SerializedName("MakeName") @Expose private String makeName;
    @SerializedName("ModelName") @Expose private String modelName;
    @SerializedName("YearMade") @Expose private Integer yearMade;
    @SerializedName("PlateNumber") @Expose private String plateNumber;
    @SerializedName("VehicleName") @Expose private String vehicleName;
    @SerializedName("Transmission") @Expose private String transmission;
    @SerializedName("VehicleCalendar") @Expose private String vehicleCalendar;
    @SerializedName("VehicleTypeID") @Expose private Integer vehicleTypeID;
    @SerializedName("HourlyRate") @Expose private Double hourlyRate;
    @SerializedName("HourlyRateCompany") @Expose private Double hourlyRateCompany;
    @SerializedName("QuoteCalculates") @Expose private List<QuoteCalculate> quoteCalculates;

    public Vehicle() {}

    /**
     * Reads the thirteen fields in exactly writeToParcel's order. Swapping two string reads would
     * silently swap their values, and swapping a readValue with a readString would misread the
     * rest of the stream.
     */
    protected Vehicle(Parcel in) {
        // Passing readValue a null loader uses the default class loader, which is enough for the
        // boxed Integer and Double that writeValue stores.
        vehicleId = (Integer) in.readValue(null);
        vehicleImage = in.readString();
        makeName = in.readString();
        modelName = in.readString();
        yearMade = (Integer) in.readValue(null);
        plateNumber = in.readString();
        vehicleName = in.readString();
        transmission = in.readString();
        vehicleCalendar = in.readString();
        vehicleTypeID = (Integer) in.readValue(null);
        hourlyRate = (Double) in.readValue(null);
        hourlyRateCompany = (Double) in.readValue(null);
        // Null when the list was written null; otherwise a fresh ArrayList of quotes rebuilt
        // through QuoteCalculate.CREATOR.
        quoteCalculates = in.createTypedArrayList(QuoteCalculate.CREATOR);
    }

    /**
     * Android finds this field by name when it rebuilds a Vehicle, for example inside Rental and
     * Reservation through readParcelable.
     */
    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override public Vehicle createFromParcel(Parcel in) { return new Vehicle(in); }
        @Override public Vehicle[] newArray(int size) { return new Vehicle[size]; }
    };

    public Integer getVehicleId() { return vehicleId; }
    public String getVehicleImage() { return vehicleImage; }
    public String getMakeName() { return makeName; }
    public String getModelName() { return modelName; }
    public Integer getYearMade() { return yearMade; }
    public String getPlateNumber() { return plateNumber; }
    public String getVehicleName() { return vehicleName; }
    public String getTransmission() { return transmission; }
    public String getVehicleCalendar() { return vehicleCalendar; }
    public void setVehicleTypeID(Integer vehicleTypeID) { this.vehicleTypeID = vehicleTypeID; }
    public Double getHourlyRate() { return hourlyRate; }
    public void setHourlyRate(Double hourlyRate) { this.hourlyRate = hourlyRate; }
    public Double getHourlyRateCompany() { return hourlyRateCompany; }
    public void setHourlyRateCompany(Double hourlyRateCompany) { this.hourlyRateCompany = hourlyRateCompany; }
    public List<QuoteCalculate> getQuoteCalculates() { return quoteCalculates; }
    /**
     * Stores the given list reference without copying it, so later changes to that list show
     * through this object.
     */
    public void setQuoteCalculates(List<QuoteCalculate> quoteCalculates) { this.quoteCalculates = quoteCalculates; }

    @Override public int describeContents() { return 0; }

    /**
     * Writes each field once, in the order the Parcel constructor reads them; a field added here
     * must be added at the same position there.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(vehicleId);
        dest.writeString(vehicleImage);
        dest.writeString(makeName);
        dest.writeString(modelName);
        dest.writeValue(yearMade);
        dest.writeString(plateNumber);
        dest.writeString(vehicleName);
        dest.writeString(transmission);
        dest.writeString(vehicleCalendar);
        dest.writeValue(vehicleTypeID);
        dest.writeValue(hourlyRate);
        dest.writeValue(hourlyRateCompany);
        dest.writeTypedList(quoteCalculates);
    }
}
