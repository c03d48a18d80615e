/*
 * Gson body that pairs a rental id with a new drop-off string, both fixed by the constructor. The
 * id is a boxed Integer, so a null argument is accepted and stored as given.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** New end of a running rental, "MM/dd/yyyy h:mm a". */
public class UpdateAgreementRequest {

    @SerializedName("RentalId")
    @Expose
    private Integer rentalId;
    @SerializedName("DropOffDateTime")
    @Expose
    private String dropOffDateTime;

    public UpdateAgreementRequest(Integer rentalId, String dropOffDateTime) {
        this.rentalId = rentalId;
        this.dropOffDateTime = dropOffDateTime;
    }
}
