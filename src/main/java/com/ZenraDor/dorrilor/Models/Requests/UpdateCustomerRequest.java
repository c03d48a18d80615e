/*
 * One request type serves several registration steps. Each of the four constructors fills only its
 * own group of fields, and every other field is a reference type, so it stays null. Every
 * constructor sets customerId from an int parameter, so each body carries a non-null id whichever
 * step built it. Values leave the class only through Gson serialization, because there are no
 * getters or setters.
 */
package com.ZenraDor.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One registration step's fields; unset (null) fields are left out of the JSON. */
public class UpdateCustomerRequest {

    @SerializedName("CustomerId")
    @Expose
    private Integer customerId;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Birthday")
    @Expose
    private String birthday;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("CountryCode")
    @Expose
    private String countryCode;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("NationalInsuranceNumber")
    @Expose
    private String nationalInsuranceNumber;
    @SerializedName("PostalCode")
    @Expose
    private String postalCode;
    @SerializedName("LicenseCountryCode")
    @Expose
    private String licenseCountryCode;
    @SerializedName("LicenseExpiryDate")
    @Expose
    private String licenseExpiryDate;
    @SerializedName("LicenseNumber")
    @Expose
    private String licenseNumber;
    /**
     * Serialized as a JSON array of CustomerScannedID objects. Only the ID-or-passport constructor
     * sets it.
     */
    @SerializedName("CustomerScannedIDs")
    @Expose
    private List<CustomerScannedID> customerScannedIDs;
    @SerializedName("Nationality")
    @Expose
    private String nationality;
    @SerializedName("PassportExpiryDate")
    @Expose
    private String passportExpiryDate;
    @SerializedName("PassportNumber")
    @Expose
    private String passportNumber;
    @SerializedName("PassportCountryCode")
    @Expose
    private String passportCountryCode;
    @SerializedName("Cvv")
    @Expose
    private String cvv;
    @SerializedName("LocationId")
    @Expose
    private Integer locationId;
    @SerializedName("MembershipTypeId")
    @Expose
    private Integer membershipTypeId;
    /**
     * Boxed Boolean, so the step-3 constructor can pass null through instead of being forced to
     * choose false.
     */
    @SerializedName("IsCarShareMember")
    @Expose
    private Boolean isCarShareMember;
    @SerializedName("IsRegistrationCompleted")
    @Expose
    private Boolean isRegistrationCompleted;
    @SerializedName("CustomerCreditCardDto")
    @Expose
    private AddCustomerCreditCardRequest customerCreditCardDto;

    /** Step 1: personal details; birthday "MM/dd/yyyy". */
    public UpdateCustomerRequest(String address, String birthday, String city, String countryCode, int customerId,
                                 String firstName, String lastName, String mobile, String nationalInsuranceNumber, String postalCode) {
        // The parameter order differs from the other constructors: address comes first and
        // customerId is fifth, so arguments must be matched by position with care.
        this.address = address;
        this.birthday = birthday;
        this.city = city;
        this.countryCode = countryCode;
        this.customerId = customerId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobile = mobile;
        this.nationalInsuranceNumber = nationalInsuranceNumber;
        this.postalCode = postalCode;
    }

    /** Step 2: licence; expiry "MM/dd/yyyy". */
    public UpdateCustomerRequest(int customerId, String licenseCountryCode, String licenseExpiryDate, String licenseNumber) {
        // Only the three licence fields join the id here. The personal, passport and card fields
        // stay null in this instance.
        this.customerId = customerId;
        this.licenseCountryCode = licenseCountryCode;
        this.licenseExpiryDate = licenseExpiryDate;
        this.licenseNumber = licenseNumber;
    }

    /** Addition: ID or passport; expiry as shown, "MMM d, yyyy". */
    public UpdateCustomerRequest(int customerId, List<CustomerScannedID> customerScannedIDs, String nationality,
                                 String passportExpiryDate, String passportNumber, String passportCountryCode) {
        this.customerId = customerId;
        // The list reference is stored as passed, so changes the caller makes to that list before
        // serialization show up in the sent body.
        this.customerScannedIDs = customerScannedIDs;
        this.nationality = nationality;
        this.passportExpiryDate = passportExpiryDate;
        this.passportNumber = passportNumber;
        this.passportCountryCode = passportCountryCode;
    }

    /** Step 3: membership and card. */
    public UpdateCustomerRequest(String cvv, int customerId, int locationId, Integer membershipTypeId,
                                 Boolean isCarShareMember, Boolean isRegistrationCompleted, AddCustomerCreditCardRequest customerCreditCardDto) {
        // The cvv sits at the top level of the body, next to the nested card object rather than
        // inside it.
        this.cvv = cvv;
        this.customerId = customerId;
        // locationId arrives as an int and is always boxed to a non-null value. membershipTypeId
        // and both flags are boxed parameters, so they may be null.
        this.locationId = locationId;
        this.membershipTypeId = membershipTypeId;
        this.isCarShareMember = isCarShareMember;
        this.isRegistrationCompleted = isRegistrationCompleted;
        // The card object is held by reference, and Gson nests it under the key
        // CustomerCreditCardDto.
        this.customerCreditCardDto = customerCreditCardDto;
    }
}
