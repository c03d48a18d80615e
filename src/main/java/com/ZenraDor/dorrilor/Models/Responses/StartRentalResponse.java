/*
 * Adds no fields: only the inherited State and Description are decoded.
 */
package com.ZenraDor.dorrilor.Models.Responses;

public class StartRentalResponse extends StatusResponse {
}
