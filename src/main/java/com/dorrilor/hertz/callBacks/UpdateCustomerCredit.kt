/*
 * Request body sent by UpdateCustomerCallBack, with the JSON keys CustomerId, Cvv and
 * CustomerCreditCardDto.
 */
package com.dorrilor.hertz.callBacks

import com.ZenraDor.dorrilor.Models.Requests.CustomerCreditCardDto
import com.google.gson.annotations.SerializedName

data class UpdateCustomerCredit (
    @SerializedName("CustomerId")
    var customerId:Int,
    @SerializedName ("Cvv")
    var Cvv:String,
    @SerializedName("CustomerCreditCardDto")
    var dto: CustomerCreditCardDto
)
