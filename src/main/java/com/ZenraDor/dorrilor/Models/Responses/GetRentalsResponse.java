/*
 * Decodes the Rentals key into a list of parcelable Rental objects; the list stays null if the key
 * is absent.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of GetRentals: the customer's completed rentals. */
public class GetRentalsResponse extends StatusResponse {
    @SerializedName("Rentals") @Expose private List<Rental> rentals;

    public List<Rental> getRentals() { return rentals; }
}
