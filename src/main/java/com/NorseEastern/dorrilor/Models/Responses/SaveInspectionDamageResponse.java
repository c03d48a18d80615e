/*
 * Save-inspection-damage response with no fields beyond those inherited from StatusResponse.
 */
package com.NorseEastern.dorrilor.Models.Responses;

import com.ZenraDor.dorrilor.Models.Responses.StatusResponse;

public class SaveInspectionDamageResponse extends StatusResponse {
}
