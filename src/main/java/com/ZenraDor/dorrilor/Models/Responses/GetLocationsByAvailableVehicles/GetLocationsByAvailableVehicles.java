/*
 * Response that adds a list of Result entries to StatusResponse. It also has a setter, so a caller
 * can replace the parsed list, for example with a filtered one.
 */
package com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles;

import com.ZenraDor.dorrilor.Models.Responses.StatusResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of GetLocationsByAvailableVehicles: the locations with their free vehicles and quotes. */
public class GetLocationsByAvailableVehicles extends StatusResponse {
    @SerializedName("Result") @Expose private List<Result> result;

    public List<Result> getResult() { return result; }
    public void setResult(List<Result> result) { this.result = result; }
}
