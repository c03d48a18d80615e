/*
 * Adds no fields; all it carries comes from StatusResponse, under its own type.
 */
package com.ZenraDor.dorrilor.Models.Responses;

public class CancelReservationResponse extends StatusResponse {
}
