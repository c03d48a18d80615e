/*
 * Groups, for one vehicle type, its rate quotes and its free vehicles, as parsed by Gson. The
 * class is Parcelable, and writeToParcel and the Parcel constructor must keep one order: quote
 * list, vehicle list, then type. QuoteCalculate and Vehicle are rebuilt through their CREATOR
 * fields, so both must expose one.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One vehicle type at a location: its free vehicles and its rate quotes. */
public class AvailableVehiclesWithRateDto implements Parcelable {
    @SerializedName("QuoteCalculates") @Expose private List<QuoteCalculate> quoteCalculates;
    @SerializedName("Vehicles") @Expose private List<Vehicle> vehicles;
    @SerializedName("VehicleType") @Expose private VehicleType vehicleType;

    public AvailableVehiclesWithRateDto() {}

    protected AvailableVehiclesWithRateDto(Parcel in) {
        // Lists written by writeTypedList come back as new ArrayList instances. A null list stays
        // null rather than becoming empty.
        quoteCalculates = in.createTypedArrayList(QuoteCalculate.CREATOR);
        vehicles = in.createTypedArrayList(Vehicle.CREATOR);
        // VehicleType is a single object, so it is read with readParcelable and its class loader
        // rather than as a typed list.
        vehicleType = in.readParcelable(VehicleType.class.getClassLoader());
    }

    public static final Creator<AvailableVehiclesWithRateDto> CREATOR = new Creator<AvailableVehiclesWithRateDto>() {
        @Override public AvailableVehiclesWithRateDto createFromParcel(Parcel in) { return new AvailableVehiclesWithRateDto(in); }
        @Override public AvailableVehiclesWithRateDto[] newArray(int size) { return new AvailableVehiclesWithRateDto[size]; }
    };

    public List<QuoteCalculate> getQuoteCalculates() { return quoteCalculates; }
    public List<Vehicle> getVehicles() { return vehicles; }
    public VehicleType getVehicleType() { return vehicleType; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(quoteCalculates);
        dest.writeTypedList(vehicles);
        dest.writeParcelable(vehicleType, flags);
    }
}
