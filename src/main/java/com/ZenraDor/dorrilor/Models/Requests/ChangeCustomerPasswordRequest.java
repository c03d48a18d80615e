/*
 * Carries the customer ID with the old and new passwords as the JSON body of a password change,
 * and only the new password can be read back.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeCustomerPasswordRequest {

    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("OldPassword")
    @Expose
    private String oldPassword;
    @SerializedName("NewPassword")
    @Expose
    private String newPassword;

    public ChangeCustomerPasswordRequest(int customerId, String oldPassword, String newPassword) {
        this.customerId = customerId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
