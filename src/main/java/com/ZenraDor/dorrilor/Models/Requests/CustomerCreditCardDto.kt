/*
 * Holds one customer card record for Gson, with each SerializedName setting the JSON key. Because
 * of this, the Kotlin property names can change without changing the wire format.
 */
package com.ZenraDor.dorrilor.Models.Requests

import com.google.gson.annotations.SerializedName

data class CustomerCreditCardDto(
    @SerializedName("CardHolder")
    var cardHolder: String,
    @SerializedName("CustomerCreditCardId")
    var customerCreditCardId: Int,
    @SerializedName("CustomerCreditCardNumber")
    var customerCreditCardNumber: String,
    @SerializedName("CustomerId")
    var customerId: Int,
    @SerializedName("ExpiryMonth")
    var expiryMonth: Int,
    @SerializedName("ExpiryYear")
    var expiryYear: Int,
    @SerializedName("IsActive")
    var isActive: Boolean,
    @SerializedName("IsAuthorized")
    var isAuthorized: Boolean,
    @SerializedName("IsDefault")
    var isDefault: Boolean,
    @SerializedName("PayMethod")
    var payMethod: PayMethod
) {
    /**
     * Maps the nested JSON object under the "PayMethod" key, which carries its own name and id.
     */
    data class PayMethod(
        @SerializedName("PayMethod")
        var payMethod: String,
        @SerializedName("PayMethodId")
        var payMethodId: Int
    )
}
