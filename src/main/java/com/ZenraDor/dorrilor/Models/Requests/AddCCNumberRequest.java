/*
 * Holds the fields of a request that adds a payment card for a customer, for Gson to write as JSON
 * whose keys come from the @SerializedName values rather than the Java field names. The one
 * constructor sets all seven fields, and each has a plain getter and setter, so the object can be
 * built once and adjusted before it is serialized.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCCNumberRequest {

    /**
     * Expiry month and year are kept as strings, so Gson writes them as JSON strings, not numbers,
     * in whatever form the caller passes in.
     */
    @SerializedName("CCExpiryMonth")
    @Expose
    private String cCExpiryMonth;
    @SerializedName("CCExpiryYear")
    @Expose
    private String cCExpiryYear;
    @SerializedName("CCNumber")
    @Expose
    private String cCNumber;
    @SerializedName("CardHolder")
    @Expose
    private String cardHolder;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    /**
     * A boxed Boolean, so it can be null; a default Gson omits null fields from the output rather
     * than writing false.
     */
    @SerializedName("IsPrimary")
    @Expose
    private Boolean isPrimary;
    @SerializedName("PayMethod")
    @Expose
    private String payMethod;

    /**
     * Month comes before year, and both are Strings, so swapped arguments compile without error;
     * the second argument is stored as cCExpiryYear.
     */
    public AddCCNumberRequest(String cCExpiryMonth, String cCExpiryYears,
                              String cCNumber, String cardHolder, String customerID, Boolean isPrimary, String payMethod) {
        this.cCExpiryMonth = cCExpiryMonth;
        this.cCExpiryYear = cCExpiryYears;
        this.cCNumber = cCNumber;
        this.cardHolder = cardHolder;
        this.customerID = customerID;
        this.isPrimary = isPrimary;
        this.payMethod = payMethod;
    }

    public String getCCExpiryMonth() {
        return cCExpiryMonth;
    }

    public void setCCExpiryMonth(String cCExpiryMonth) {
        this.cCExpiryMonth = cCExpiryMonth;
    }

    public String getCCExpiryYear() {
        return cCExpiryYear;
    }

    public void setCCExpiryYear(String cCExpiryYear) {
        this.cCExpiryYear = cCExpiryYear;
    }

    public String getCCNumber() {
        return cCNumber;
    }

    public void setCCNumber(String cCNumber) {
        this.cCNumber = cCNumber;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public Boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(Boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

}
