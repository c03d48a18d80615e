/*
 * Holds one vehicle type's details from the available-vehicles lookup, with Gson mapping the
 * capitalized JSON keys to fields, and lets the object pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must stay in lock-step. Both walk the
 * twelve fields in the same order, moving strings with writeString/readString and each nullable
 * Integer as a presence byte followed by its int only when present. Android rebuilds instances
 * through CREATOR, which calls the Parcel constructor.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleType implements Parcelable {

    /**
     * Every field is a boxed Integer or a String, so a key absent from the JSON leaves its field
     * null, and that null survives parceling.
     */
    @SerializedName("VehicleTypeId")
    @Expose
    private Integer vehicleTypeId;
    @SerializedName("VehicleTypeName")
    @Expose
    private String vehicleTypeName;
    @SerializedName("VehicleTypeImage")
    @Expose
    private String vehicleTypeImage;
    @SerializedName("LocationId")
    @Expose
    private Integer locationId;
    @SerializedName("NumberOfDoors")
    @Expose
    private Integer numberOfDoors;
    @SerializedName("NumberOfBagsSmall")
    @Expose
    private Integer numberOfBagsSmall;
    @SerializedName("NumberOfBagsLarge")
    @Expose
    private Integer numberOfBagsLarge;
    @SerializedName("NumberOfSeats")
    @Expose
    private Integer numberOfSeats;
    @SerializedName("Memo")
    @Expose
    private String memo;
    @SerializedName("NumberOfBeds")
    @Expose
    private Integer numberOfBeds;
    @SerializedName("TotalNumberOfBags")
    @Expose
    private Integer totalNumberOfBags;
    @SerializedName("MinimumAge")
    @Expose
    private Integer minimumAge;

    /**
     * Gson can create instances through this no-arg constructor; it sets nothing, so every field
     * starts null until parsed or set.
     */
    public VehicleType() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and a read out of order shifts
     * every later value. A zero flag byte restores null; otherwise an int follows. For example, a
     * written 1 then 4 gives numberOfSeats 4, while a lone 0 gives null and consumes no int.
     */
    protected VehicleType(Parcel in) {
        if (in.readByte() == 0) {
            vehicleTypeId = null;
        } else {
            vehicleTypeId = in.readInt();
        }
        // Strings need no flag byte because readString returns null where writeString wrote null.
        vehicleTypeName = in.readString();
        vehicleTypeImage = in.readString();
        if (in.readByte() == 0) {
            locationId = null;
        } else {
            locationId = in.readInt();
        }
        if (in.readByte() == 0) {
            numberOfDoors = null;
        } else {
            numberOfDoors = in.readInt();
        }
        if (in.readByte() == 0) {
            numberOfBagsSmall = null;
        } else {
            numberOfBagsSmall = in.readInt();
        }
        if (in.readByte() == 0) {
            numberOfBagsLarge = null;
        } else {
            numberOfBagsLarge = in.readInt();
        }
        if (in.readByte() == 0) {
            numberOfSeats = null;
        } else {
            numberOfSeats = in.readInt();
        }
        // memo sits between numberOfSeats and numberOfBeds in both this constructor and
        // writeToParcel, so moving it in only one of them breaks decoding of every field after it.
        memo = in.readString();
        if (in.readByte() == 0) {
            numberOfBeds = null;
        } else {
            numberOfBeds = in.readInt();
        }
        if (in.readByte() == 0) {
            totalNumberOfBags = null;
        } else {
            totalNumberOfBags = in.readInt();
        }
        if (in.readByte() == 0) {
            minimumAge = null;
        } else {
            minimumAge = in.readInt();
        }
    }

    /**
     * Android finds this public static field by the name CREATOR to unparcel VehicleType objects,
     * including typed arrays and lists. newArray only allocates and leaves every slot null.
     */
    public static final Creator<VehicleType> CREATOR = new Creator<VehicleType>() {
        @Override
        public VehicleType createFromParcel(Parcel in) {
            return new VehicleType(in);
        }

        @Override
        public VehicleType[] newArray(int size) {
            return new VehicleType[size];
        }
    };

    /**
     * Accessors do no validation or copying, and setters accept null, which parcels as a single
     * zero byte.
     */
    public Integer getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(Integer vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getVehicleTypeImage() {
        return vehicleTypeImage;
    }

    public void setVehicleTypeImage(String vehicleTypeImage) {
        this.vehicleTypeImage = vehicleTypeImage;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public Integer getNumberOfDoors() {
        return numberOfDoors;
    }

    public void setNumberOfDoors(Integer numberOfDoors) {
        this.numberOfDoors = numberOfDoors;
    }

    public Integer getNumberOfBagsSmall() {
        return numberOfBagsSmall;
    }

    public void setNumberOfBagsSmall(Integer numberOfBagsSmall) {
        this.numberOfBagsSmall = numberOfBagsSmall;
    }

    public Integer getNumberOfBagsLarge() {
        return numberOfBagsLarge;
    }

    public void setNumberOfBagsLarge(Integer numberOfBagsLarge) {
        this.numberOfBagsLarge = numberOfBagsLarge;
    }

    public Integer getNumberOfSeats() {
        return numberOfSeats;
    }

    public void setNumberOfSeats(Integer numberOfSeats) {
        this.numberOfSeats = numberOfSeats;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Integer getNumberOfBeds() {
        return numberOfBeds;
    }

    public void setNumberOfBeds(Integer numberOfBeds) {
        this.numberOfBeds = numberOfBeds;
    }

    public Integer getTotalNumberOfBags() {
        return totalNumberOfBags;
    }

    public void setTotalNumberOfBags(Integer totalNumberOfBags) {
        this.totalNumberOfBags = totalNumberOfBags;
    }

    public Integer getMinimumAge() {
        return minimumAge;
    }

    public void setMinimumAge(Integer minimumAge) {
        this.minimumAge = minimumAge;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. Each nullable Integer writes 1 and then its value, or just 0
     * when null, so a locationId of 12 costs one byte plus one int and a null costs one byte. When
     * adding a field, insert it at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (vehicleTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(vehicleTypeId);
        }
        dest.writeString(vehicleTypeName);
        dest.writeString(vehicleTypeImage);
        if (locationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(locationId);
        }
        if (numberOfDoors == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(numberOfDoors);
        }
        if (numberOfBagsSmall == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(numberOfBagsSmall);
        }
        if (numberOfBagsLarge == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(numberOfBagsLarge);
        }
        if (numberOfSeats == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(numberOfSeats);
        }
        dest.writeString(memo);
        if (numberOfBeds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(numberOfBeds);
        }
        if (totalNumberOfBags == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalNumberOfBags);
        }
        if (minimumAge == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minimumAge);
        }
    }
}
