package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVehicleCalendarResponse {

    @SerializedName("State")
    @Expose
    private Boolean state;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Result")
    @Expose
    private VehicleCalendar result;

    public Boolean getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public VehicleCalendar getResult() {
        return result;
    }

    public static class VehicleCalendar {

        /** Price of the window. */
        @SerializedName("TotalAmount")
        @Expose
        private Double totalAmount;

        public Double getTotalAmount() {
            return totalAmount;
        }
    }
}
