package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** New window of a reservation, both "MM/dd/yyyy h:mm a". */
public class UpdateReservationRequest {

    @SerializedName("PickUpDateTime")
    @Expose
    private String pickUpDateTime;
    @SerializedName("DropOffDateTime")
    @Expose
    private String dropOffDateTime;
    @SerializedName("ReservationId")
    @Expose
    private Integer reservationId;
    /** Where the change comes from; the app always sends 1. */
    @SerializedName("Source")
    @Expose
    private int source;

    public UpdateReservationRequest(String pickUpDateTime, String dropOffDateTime, Integer reservationId, int source) {
        this.pickUpDateTime = pickUpDateTime;
        this.dropOffDateTime = dropOffDateTime;
        this.reservationId = reservationId;
        this.source = source;
    }
}
