/*
 * Result decodes as one plain string rather than an object, and stays null when the key is absent.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Result: the registration policies as HTML. */
public class SelfServiceGetRegistrationPolicesResponse extends StatusResponse {
    @SerializedName("Result")
    @Expose
    private String result;

    public String getResult() {
        return result;
    }
}
