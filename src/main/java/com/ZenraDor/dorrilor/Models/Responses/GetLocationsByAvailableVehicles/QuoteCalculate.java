/*
 * Carries one rate quote decoded from JSON and passes it between Android components as a
 * Parcelable. Gson fills the four boxed fields by their keys. The Parcel constructor reads them
 * back in the same order that writeToParcel writes them.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A rate quote: the rate, whether it is the company rate, the hourly price with taxes and the window's total. */
public class QuoteCalculate implements Parcelable {
    @SerializedName("RateId") @Expose private Integer rateId;
    @SerializedName("CompanyRate") @Expose private Boolean companyRate;
    @SerializedName("HourlyRateWithTaxes") @Expose private Double hourlyRateWithTaxes;
    @SerializedName("TotalAmount") @Expose private Double totalAmount;

    public QuoteCalculate() {}

    /**
     * Reads with readValue, which keeps nulls, so a quote that lacks any key survives a round trip
     * unchanged; these four reads must stay in the order of the writes below.
     */
    protected QuoteCalculate(Parcel in) {
        rateId = (Integer) in.readValue(null);
        companyRate = (Boolean) in.readValue(null);
        hourlyRateWithTaxes = (Double) in.readValue(null);
        totalAmount = (Double) in.readValue(null);
    }

    /**
     * Android looks this field up by name when a quote is read back, and Vehicle passes it to
     * createTypedArrayList to rebuild its quote list.
     */
    public static final Creator<QuoteCalculate> CREATOR = new Creator<QuoteCalculate>() {
        @Override public QuoteCalculate createFromParcel(Parcel in) { return new QuoteCalculate(in); }
        @Override public QuoteCalculate[] newArray(int size) { return new QuoteCalculate[size]; }
    };

    public Integer getRateId() { return rateId; }
    public Boolean getCompanyRate() { return companyRate; }
    public Double getHourlyRateWithTaxes() { return hourlyRateWithTaxes; }
    public Double getTotalAmount() { return totalAmount; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(rateId);
        dest.writeValue(companyRate);
        dest.writeValue(hourlyRateWithTaxes);
        dest.writeValue(totalAmount);
    }
}
