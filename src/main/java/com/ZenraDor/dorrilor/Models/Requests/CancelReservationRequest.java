/*
 * Carries a reservation id and a cancellation reason for Gson to write as JSON under the keys
 * ReservationID and CancellationReason.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelReservationRequest {

    @SerializedName("CancellationReason")
    @Expose
    private String cancellationReason;
    @SerializedName("ReservationID")
    @Expose
    private Integer reservationID;

    /**
     * Arguments come as id then reason, the reverse of the order in which the fields are declared.
     */
    public CancelReservationRequest(Integer reservationID, String cancellationReason) {
        this.reservationID = reservationID;
        this.cancellationReason = cancellationReason;
    }

    public Integer getReservationID() {
        return reservationID;
    }

    public void setReservationID(Integer reservationID) {
        this.reservationID = reservationID;
    }

    public String getCancellationReason() {
        return cancellationReason;
    }

    public void setCancellationReason(String cancellationReason) {
        this.cancellationReason = cancellationReason;
    }

}
