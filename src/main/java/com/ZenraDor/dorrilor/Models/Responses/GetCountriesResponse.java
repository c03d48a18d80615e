/*
 * Extends StatusResponse with a Result list of Country entries, each holding a code and a display
 * name. When the JSON has no Result key, the list is null rather than empty.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCountriesResponse extends StatusResponse {
    @SerializedName("Result")
    @Expose
    private List<Country> result;

    public List<Country> getResult() {
        return result;
    }

    public static class Country {
        @SerializedName("CountryCode")
        @Expose
        private String countryCode;
        @SerializedName("CountryName")
        @Expose
        private String countryName;

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
