/*
 * Holds a single int customer id, serialized by Gson as CustomerId, with no getter and no setter.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetReservationsRequest {

    @SerializedName("CustomerId")
    @Expose
    private int customerId;

    public GetReservationsRequest(int customerId) {
        this.customerId = customerId;
    }
}
