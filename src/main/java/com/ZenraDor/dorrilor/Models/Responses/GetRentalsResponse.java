package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of GetRentals: the customer's completed rentals. */
public class GetRentalsResponse {
    @SerializedName("State") @Expose private Boolean state;
    @SerializedName("Description") @Expose private String description;
    @SerializedName("Rentals") @Expose private List<Rental> rentals;

    public Boolean getState() { return state; }
    public String getDescription() { return description; }
    public List<Rental> getRentals() { return rentals; }
}
