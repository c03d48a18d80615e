/*
 * Decodes a status reply whose Result key holds a list of membership types. Each entry ties a
 * package name to a location by both id and name.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMembershipTypesResponse extends StatusResponse {
    /**
     * Stays null when the reply has no Result key, because nothing initialises it.
     */
    @SerializedName("Result")
    @Expose
    private List<MembershipType> result;

    public List<MembershipType> getResult() {
        return result;
    }

    /**
     * Declared static, so it can be created without an enclosing response instance.
     */
    public static class MembershipType {
        @SerializedName("MembershipTypeId")
        @Expose
        private Integer membershipTypeId;
        @SerializedName("MembershipPackageName")
        @Expose
        private String membershipPackageName;
        @SerializedName("LocationId")
        @Expose
        private Integer locationId;
        @SerializedName("LocationName")
        @Expose
        private String locationName;

        public Integer getMembershipTypeId() {
            return membershipTypeId;
        }

        public String getMembershipPackageName() {
            return membershipPackageName;
        }

        public Integer getLocationId() {
            return locationId;
        }

        public String getLocationName() {
            return locationName;
        }
    }
}
