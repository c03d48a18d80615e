package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of GetReservations: the customer's upcoming reservations. */
public class GetReservationsResponse {
    @SerializedName("State") @Expose private Boolean state;
    @SerializedName("Description") @Expose private String description;
    @SerializedName("Reservations") @Expose private List<Reservation> reservations;

    public Boolean getState() { return state; }
    public String getDescription() { return description; }
    public List<Reservation> getReservations() { return reservations; }
}
