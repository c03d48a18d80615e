/*
 * Gson response with a state flag, a description and a nested result object whose single flag is
 * read through getIsChecked. Every value is boxed or a reference, so a missing key leaves null.
 * The description has no getter.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVehicleBoundaryResponse {

    @SerializedName("State")
    @Expose
    private Boolean state;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("CheckVehicleBoundaryResult")
    @Expose
    private CheckVehicleBoundaryResult checkVehicleBoundaryResult;

    public Boolean getState() {
        return state;
    }

    public CheckVehicleBoundaryResult getCheckVehicleBoundaryResult() {
        return checkVehicleBoundaryResult;
    }

    public static class CheckVehicleBoundaryResult {

        /** True when the vehicle is at its drop-off location. */
        @SerializedName("IsChecked")
        @Expose
        private Boolean isChecked;

        public Boolean getIsChecked() {
            return isChecked;
        }
    }
}
