/*
 * Parcelable payload of a rental id and a list of reservations. Gson parses it, and it is written
 * to a Parcel in the fixed order id, then list.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetActiveReservation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Payload of GetActiveReservation: the running rental's id (0 when none) and the reservations. */
public class GetActiveReservationsResult implements Parcelable {
    @SerializedName("RentalId") @Expose private Integer rentalId;
    @SerializedName("ReservationList") @Expose private List<ReservationList> reservationList;

    public GetActiveReservationsResult() {}

    protected GetActiveReservationsResult(Parcel in) {
        // Reading the boxed value through readValue keeps a null rentalId null instead of turning
        // it into 0.
        rentalId = (Integer) in.readValue(null);
        // This must use ReservationList.CREATOR to mirror writeTypedList. A list written as null
        // reads back as null, and an empty list reads back as empty.
        reservationList = in.createTypedArrayList(ReservationList.CREATOR);
    }

    public static final Creator<GetActiveReservationsResult> CREATOR = new Creator<GetActiveReservationsResult>() {
        @Override public GetActiveReservationsResult createFromParcel(Parcel in) { return new GetActiveReservationsResult(in); }
        @Override public GetActiveReservationsResult[] newArray(int size) { return new GetActiveReservationsResult[size]; }
    };

    public Integer getRentalId() { return rentalId; }
    public List<ReservationList> getReservationList() { return reservationList; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(rentalId);
        dest.writeTypedList(reservationList);
    }
}
