/*
 * Gson response for a customer record: StatusResponse plus a Result that nests a CustomerInfo
 * object and a list of CustomerCreditCard entries. Both nested types are static classes that are
 * read-only after parsing, with one getter per field. Any level can be null, so a caller reaching
 * the first name goes through getResult, getCustomerInfo and getFirstName and must check each
 * step.
 */
package com.ZenraDor.dorrilor.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of GetCustomer: the customer's data and saved cards (null when none). */
public class GetCustomerResponse extends StatusResponse {
    @SerializedName("Result") @Expose private Result result;

    public Result getResult() { return result; }

    /**
     * Matches the JSON Result object. Its two keys are independent, so the info can be present
     * while the card list is absent.
     */
    public static class Result {
        @SerializedName("CustomerInfo") @Expose private CustomerInfo customerInfo;
        @SerializedName("CustomerCreditCards") @Expose private List<CustomerCreditCard> customerCreditCards;

        public CustomerInfo getCustomerInfo() { return customerInfo; }
        public List<CustomerCreditCard> getCustomerCreditCards() { return customerCreditCards; }
    }

    /**
     * Every field is a plain string, including the birthday, so any date parsing is left to the
     * caller.
     */
    public static class CustomerInfo {
        @SerializedName("Address") @Expose private String address;
        @SerializedName("LicenseNumber") @Expose private String licenseNumber;
        @SerializedName("FirstName") @Expose private String firstName;
        @SerializedName("LastName") @Expose private String lastName;
        @SerializedName("Email") @Expose private String email;
        @SerializedName("Birthday") @Expose private String birthday;
        @SerializedName("City") @Expose private String city;
        @SerializedName("CountryCode") @Expose private String countryCode;
        @SerializedName("Mobile") @Expose private String mobile;
        @SerializedName("NationalInsuranceNumber") @Expose private String nationalInsuranceNumber;
        @SerializedName("PostalCode") @Expose private String postalCode;

        public String getAddress() { return address; }
        public String getLicenseNumber() { return licenseNumber; }
        public String getFirstName() { return firstName; }
        public String getLastName() { return lastName; }
        public String getEmail() { return email; }
        public String getBirthday() { return birthday; }
        public String getCity() { return city; }
        public String getCountryCode() { return countryCode; }
        public String getMobile() { return mobile; }
        public String getNationalInsuranceNumber() { return nationalInsuranceNumber; }
        public String getPostalCode() { return postalCode; }
    }
}
