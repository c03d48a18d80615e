/*
 * Holds a customer id, a CVV and a card record under the JSON keys CustomerId, Cvv and
 * CustomerCreditCardDto, which Gson uses.
 */
package com.dorrilor.hertz.callBacks

import com.ZenraDor.dorrilor.Models.Requests.CustomerCreditCardDto
import com.google.gson.annotations.SerializedName

data class UpdateCustomerAndAddCredit(
    @SerializedName("CustomerId")
    var customerId:Int,
    @SerializedName ("Cvv")
    var Cvv:String,
    @SerializedName("CustomerCreditCardDto")
    var dto: CustomerCreditCardDto
)
