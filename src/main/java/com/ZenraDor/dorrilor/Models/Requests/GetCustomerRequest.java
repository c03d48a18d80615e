package com.ZenraDor.dorrilor.Models.Requests;

/** Carries the customer id; only the id is sent, as a query parameter. */
public class GetCustomerRequest {

    private String customerID;

    public GetCustomerRequest(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerID() {
        return customerID;
    }
}
