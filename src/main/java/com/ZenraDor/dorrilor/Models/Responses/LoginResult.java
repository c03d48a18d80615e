/*
 * Gson target holding seven read-only sign-in fields. It has no setters and no constructor of its
 * own, so its values arrive only by decoding.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Result of Login and QuickCustomerRegistration: the signed-in customer and token. */
public class LoginResult {

    @SerializedName("Token")
    @Expose
    private String token;
    @SerializedName("CustomerId")
    @Expose
    private Integer customerId;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("LocationId")
    @Expose
    private Integer locationId;
    /**
     * Both flags are boxed Booleans that stay null when their key is missing, so unboxing one into
     * a boolean would throw.
     */
    @SerializedName("IsDirectBill")
    @Expose
    private Boolean isDirectBill;
    @SerializedName("IsCompany")
    @Expose
    private Boolean isCompany;

    public String getToken() {
        return token;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public Boolean getIsDirectBill() {
        return isDirectBill;
    }

    public Boolean getIsCompany() {
        return isCompany;
    }
}
