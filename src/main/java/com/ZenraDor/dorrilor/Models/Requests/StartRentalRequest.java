package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StartRentalRequest {

    @SerializedName("ReservationId")
    @Expose
    private Integer reservationId;
    /** As in EndRentalRequest: go on despite a payment problem (the app sends false). */
    @SerializedName("ContinueProseeding")
    @Expose
    private Boolean continueProseeding;

    public StartRentalRequest(Integer reservationId, Boolean continueProseeding) {
        this.reservationId = reservationId;
        this.continueProseeding = continueProseeding;
    }
}
