/*
 * Gson body that holds only an int customer id under the key CustomerId, set once by the
 * constructor.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetRentalsRequest {

    @SerializedName("CustomerId")
    @Expose
    private int customerId;

    public GetRentalsRequest(int customerId) {
        this.customerId = customerId;
    }
}
