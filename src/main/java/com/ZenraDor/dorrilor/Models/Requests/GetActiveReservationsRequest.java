package com.ZenraDor.dorrilor.Models.Requests;

/** Carries the customer id; only the id is sent, as a query parameter. */
public class GetActiveReservationsRequest {

    private String customerID;

    public GetActiveReservationsRequest(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerID() {
        return customerID;
    }
}
