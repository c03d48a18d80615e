/*
 * Read-only card record filled by Gson. All four fields are boxed or strings, so a missing key
 * leaves null, and callers must null-check getIsActive and getIsPrimary before unboxing them.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A saved card of the customer (GetCustomer). */
public class CustomerCreditCard {
    @SerializedName("IsActive") @Expose private Boolean isActive;
    @SerializedName("IsPrimary") @Expose private Boolean isPrimary;
    @SerializedName("CCType") @Expose private String cCType;
    @SerializedName("CreditCardnumber") @Expose private String creditCardnumber;

    public Boolean getIsActive() { return isActive; }
    public Boolean getIsPrimary() { return isPrimary; }
    public String getCCType() { return cCType; }
    public String getCreditCardnumber() { return creditCardnumber; }
}
