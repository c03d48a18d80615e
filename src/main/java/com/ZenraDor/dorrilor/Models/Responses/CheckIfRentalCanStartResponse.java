/*
 * Declares nothing itself; the parsed status comes entirely from StatusResponse.
 */
package com.ZenraDor.dorrilor.Models.Responses;

public class CheckIfRentalCanStartResponse extends StatusResponse {
}
