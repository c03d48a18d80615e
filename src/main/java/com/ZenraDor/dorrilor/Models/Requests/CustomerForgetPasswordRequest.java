/*
 * Holds an email and a language value, fixed by the constructor and with no getters, which Gson
 * writes as a JSON object under the keys Email and Language.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerForgetPasswordRequest {

    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Language")
    @Expose
    private String language;

    public CustomerForgetPasswordRequest(String email, String language) {
        this.email = email;
        this.language = language;
    }
}
