/*
 * Decodes the Reservations key into parcelable Reservation objects, alongside the inherited State
 * and Description; the list stays null if the key is absent.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of GetReservations: the customer's upcoming reservations. */
public class GetReservationsResponse extends StatusResponse {
    @SerializedName("Reservations") @Expose private List<Reservation> reservations;

    public List<Reservation> getReservations() { return reservations; }
}
