package com.ZenraDor.dorrilor.Models.Responses;

/** The same reply as LoginResponse: a token and the new customer. */
public class QuickCustomerRegistrationResponse extends LoginResponse {
}
