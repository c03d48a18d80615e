/*
 * A distinct response type with no fields of its own beyond those of StatusResponse.
 */
package com.ZenraDor.dorrilor.Models.Responses.CreateReservation;

import com.ZenraDor.dorrilor.Models.Responses.StatusResponse;

public class CreateReservationResponse extends StatusResponse {
}
