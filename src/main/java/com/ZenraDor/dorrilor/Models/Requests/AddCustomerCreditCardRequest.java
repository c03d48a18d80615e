/*
 * Holds the fields Gson writes as the JSON body when a customer adds a card. The values are set
 * once through the constructor, and there are no getters.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Request body for adding a card; same keys as CustomerCreditCardDto. */
public class AddCustomerCreditCardRequest {

    @SerializedName("ExpiryMonth")
    @Expose
    private String expiryMonth;
    /**
     * The month and year are strings, sent exactly as the form supplied them.
     */
    @SerializedName("ExpiryYear")
    @Expose
    private String expiryYear;
    @SerializedName("CardHolder")
    @Expose
    private String cardHolder;
    @SerializedName("CustomerCreditCardNumber")
    @Expose
    private String customerCreditCardNumber;
    /**
     * This is a primitive int, so the key is always written.
     */
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("IsDefault")
    @Expose
    private Boolean isDefault;
    /**
     * It is written as a nested object, for example {"PayMethodId":2,"PayMethod":"MasterCard"}.
     */
    @SerializedName("PayMethod")
    @Expose
    private PayMethod payMethod;

    public AddCustomerCreditCardRequest(String expiryMonth, String expiryYear, String cardHolder, String customerCreditCardNumber,
                                        int customerId, Boolean isActive, Boolean isDefault, PayMethod payMethod) {
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cardHolder = cardHolder;
        this.customerCreditCardNumber = customerCreditCardNumber;
        this.customerId = customerId;
        this.isActive = isActive;
        this.isDefault = isDefault;
        this.payMethod = payMethod;
    }

    /**
     * Pairs a numeric id with its display name. NavigationAccountFragment derives the id from the
     * spinner position.
     */
    public static class PayMethod {

        @SerializedName("PayMethodId")
        @Expose
        private Integer payMethodId;
        @SerializedName("PayMethod")
        @Expose
        private String payMethod;

        public PayMethod(Integer payMethodId, String payMethod) {
            this.payMethodId = payMethodId;
            this.payMethod = payMethod;
        }
    }
}
