/*
 * Decodes a status reply whose Result object carries one amount, read through
 * getResult().getTotalAmount().
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVehicleCalendarResponse extends StatusResponse {
    /**
     * When the reply lacks Result, this stays null and getResult().getTotalAmount() throws a
     * NullPointerException.
     */
    @SerializedName("Result")
    @Expose
    private VehicleCalendar result;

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
