/*
 * Decodes a status reply whose Result key holds the payment methods, each an id with a display
 * name.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPayMethodsResponse extends StatusResponse {
    /**
     * Null when the reply carries no Result key.
     */
    @SerializedName("Result")
    @Expose
    private List<PayMethod> result;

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
