/*
 * Gson response that is also Parcelable, so a parsed result can be flattened into an Android
 * Parcel and rebuilt. writeToParcel writes state, description and result, and the Parcel
 * constructor must read them back in exactly that order, or every later value is misread.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetActiveReservation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Response of GetActiveReservation: the customer's current reservations and running rental. */
public class GetActiveReservationsResponse implements Parcelable {
    @SerializedName("State") @Expose private Boolean state;
    @SerializedName("Description") @Expose private String description;
    @SerializedName("Result") @Expose private GetActiveReservationsResult result;

    public GetActiveReservationsResponse() {}

    protected GetActiveReservationsResponse(Parcel in) {
        // readValue with a null class loader is enough for a Boolean, and the writeValue/readValue
        // pair carries a null state through unchanged.
        state = (Boolean) in.readValue(null);
        description = in.readString();
        // The nested result is read with its own class loader. A null result written by
        // writeParcelable comes back as null.
        result = in.readParcelable(GetActiveReservationsResult.class.getClassLoader());
    }

    public static final Creator<GetActiveReservationsResponse> CREATOR = new Creator<GetActiveReservationsResponse>() {
        @Override public GetActiveReservationsResponse createFromParcel(Parcel in) { return new GetActiveReservationsResponse(in); }
        @Override public GetActiveReservationsResponse[] newArray(int size) { return new GetActiveReservationsResponse[size]; }
    };

    public Boolean getState() { return state; }
    public String getDescription() { return description; }
    public GetActiveReservationsResult getResult() { return result; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(state);
        dest.writeString(description);
        dest.writeParcelable(result, flags);
    }
}
