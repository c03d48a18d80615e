package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPayMethodsResponse {

    @SerializedName("State")
    @Expose
    private Boolean state;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Result")
    @Expose
    private List<PayMethod> result;

    public Boolean getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public List<PayMethod> getResult() {
        return result;
    }

    public static class PayMethod {

        @SerializedName("PayMethodId")
        @Expose
        private Integer payMethodId;
        @SerializedName("PayMethod")
        @Expose
        private String payMethod;

        public Integer getPayMethodId() {
            return payMethodId;
        }

        public String getPayMethod() {
            return payMethod;
        }
    }
}
