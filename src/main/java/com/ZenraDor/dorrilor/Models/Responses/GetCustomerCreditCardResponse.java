package com.ZenraDor.dorrilor.Models.Responses;

/** Response of AddCustomerCreditCard. */
public class GetCustomerCreditCardResponse extends StatusResponse {
}
