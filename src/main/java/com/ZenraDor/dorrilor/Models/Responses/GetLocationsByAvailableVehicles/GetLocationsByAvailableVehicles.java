package com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of GetLocationsByAvailableVehicles: the locations with their free vehicles and quotes. */
public class GetLocationsByAvailableVehicles {
    @SerializedName("State") @Expose private Boolean state;
    @SerializedName("Description") @Expose private String description;
    @SerializedName("Result") @Expose private List<Result> result;

    public Boolean getState() { return state; }
    public String getDescription() { return description; }
    public List<Result> getResult() { return result; }
    public void setResult(List<Result> result) { this.result = result; }
}
