/*
 * Bundles a customer's registration details (identity, contact, licence and address), with
 * optional card data nested under CustomerCreditCardDto, for Gson to serialize by reflection.
 * There is no constructor or accessor, so the package-private fields are set from code in the same
 * package.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.SerializedName;

public class CustomerRegistrationRequest {

    @SerializedName("Address")
    String address;

    @SerializedName("FirstName")
    String firstName;

    @SerializedName("LastName")
    String lastName;

    @SerializedName("Gender")
    String  gender;

    @SerializedName("Email")
    String  email;

    @SerializedName("Address2")
    String  address2;

    /**
     * An int, so it defaults to 0 and is always written, while unset String fields stay null and a
     * default Gson drops them; LocationId behaves the same way.
     */
    @SerializedName("MembershipTypeId")
    int membershipTypeId;

    @SerializedName("Nationality")
    String  nationality;

    @SerializedName("CityOfBirth")
    String  cityOfBirth;

    @SerializedName("PassportCountryCode")
    String  passportCountryCode;

    @SerializedName("LicenseNumber")
    String  licenseNumber;

    @SerializedName("LicenseStateCode")
    String  licenseStateCode;

    @SerializedName("Mobile")
    String  mobile;

    @SerializedName("CompanyPhone")
    String  companyPhone;

    @SerializedName("EmailMarketingUnSubscribtion")
    Boolean  emailMarketingUnSubscribtion;

    @SerializedName("NationalInsuranceNumber")
    String  nationalInsuranceNumber;

    @SerializedName("InsuranceCompany")
    String  insuranceCompany;

    @SerializedName("CustomerNotes")
    String  customerNotes;

    @SerializedName("LicenseCountryCode")
    String  licenseCountryCode;

    @SerializedName("CountryCode")
    String  countryCode;

    @SerializedName("LocationId")
    int locationId;

    /**
     * Birthday and LicenseExpiryDate are plain strings; no date format is enforced here.
     */
    @SerializedName("Birthday")
    String  birthday;

    @SerializedName("LicenseExpiryDate")
    String  licenseExpiryDate;

    @SerializedName("City")
    String  city;

    @SerializedName("CustomerCreditCardDto")
    CustomerRegistrationCreditCardD customerRegistrationCreditCardD;

}
