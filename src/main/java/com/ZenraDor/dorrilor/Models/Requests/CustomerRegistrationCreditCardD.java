/*
 * Describes a customer's card as nested data inside a registration request, sent under
 * CustomerCreditCardDto; Gson reads and writes its package-private fields by reflection, since
 * there is no constructor or accessor.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.SerializedName;

public class CustomerRegistrationCreditCardD {
    /**
     * The int fields default to 0, so Gson writes 0 for any id or expiry value that was never
     * assigned instead of leaving the key out.
     */
    @SerializedName("CustomerCreditCardId")
    int customerCreditCardId;

    @SerializedName("CustomerId")
    int customerId;

    @SerializedName("CardHolder")
    String cardHolder;

    @SerializedName("PayMethod")
    CustomerRegistrationPayMethod customerRegistrationPayMethod;

    @SerializedName("ExpiryMonth")
    int expiryMonth;

    @SerializedName("ExpiryYear")
    int expiryYear;

    @SerializedName("IsActive")
    Boolean isActive;

    @SerializedName("IsDefault")
    Boolean isDefault;

    @SerializedName("CustomerCreditCardNumber")
    String customerCreditCardNumber;


}
