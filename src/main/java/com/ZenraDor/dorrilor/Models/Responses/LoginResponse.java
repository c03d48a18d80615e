package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("State")
    @Expose
    private Boolean state;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Result")
    @Expose
    private LoginResult result;

    public Boolean getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public LoginResult getResult() {
        return result;
    }
}
