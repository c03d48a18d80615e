/*
 * Decodes a status reply whose Result object holds the token and customer details as a
 * LoginResult; QuickCustomerRegistrationResponse inherits this shape.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends StatusResponse {
    @SerializedName("Result")
    @Expose
    private LoginResult result;

    public LoginResult getResult() {
        return result;
    }
}
