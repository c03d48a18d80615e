/*
 * Pairs a pay method id with its name, nested under the PayMethod key in the card data.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.SerializedName;

public class CustomerRegistrationPayMethod {

    @SerializedName("PayMethodId")
    int payMethodId;

    @SerializedName("PayMethod")
    String payMethod;

}
