/*
 * Inherits everything from StatusResponse and adds nothing.
 */
package com.ZenraDor.dorrilor.Models.Responses;

public class EndRentalResponse extends StatusResponse {
}
