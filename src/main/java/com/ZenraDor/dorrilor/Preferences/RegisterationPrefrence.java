/*
 * Keeps the fields of a registration in the default SharedPreferences under capitalised keys:
 * identity, address, contact and licence details, the LIBack and LIFront strings, birthday and
 * several status flags. Each setter writes one key through the single editor made in the
 * constructor and applies it at once. This lets the fields be saved one at a time and read back
 * later in any order. The getters supply defaults for absent keys. removeAll deletes exactly this
 * class's keys and leaves the login and location entries in the same store.
 */
package com.ZenraDor.dorrilor.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RegisterationPrefrence {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public RegisterationPrefrence(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Every setter and removeAll go through this one editor, and each of them calls apply
        // itself, so no change waits for a later commit.
        editor = sharedPreferences.edit();
    }


    public int getCustomerIdl() {
        // An absent customer id reads as 0, which callers cannot tell apart from a stored 0.
        return  sharedPreferences.getInt("CustomerId",0);
    }

    public void setCustomerId(int value) {
        editor.putInt("CustomerId", value);
        editor.apply();
    }

    public String getFirstName() {
        return sharedPreferences.getString("FirstName", "");
    }

    public void setFirstName(String value) {
        editor.putString("FirstName", value);
        editor.apply();
    }

    public String getMiddleName() {
        return sharedPreferences.getString("MiddleName", "");
    }

    /**
     * setMMiddleName writes the same "MiddleName" key that getMiddleName reads.
     */
    public void setMMiddleName(String value) {
        editor.putString("MiddleName", value);
        editor.apply();
    }

    public String getLastName() {
        return sharedPreferences.getString("LastName", "");
    }

    public void setLastName(String value) {
        editor.putString("LastName", value);
        editor.apply();
    }

    public String getUserName() {
        return sharedPreferences.getString("UserName", "");
    }

    public void setUserName(String value) {
        editor.putString("UserName", value);
        editor.apply();
    }

    public String getSSN() {
        return sharedPreferences.getString("SSN", "");
    }

    public void setSSN(String value) {
        editor.putString("SSN", value);
        editor.apply();
    }

    public String getAddress() {
        return sharedPreferences.getString("Address", "");
    }

    public void setAddress(String value) {
        editor.putString("Address", value);
        editor.apply();
    }

    public String getCity() {
        // Keys are case-sensitive, so "City" and "Email" here do not collide with the lowercase
        // "city" and "email" of GetLocationDetailsPreference.
        return sharedPreferences.getString("City", "");
    }

    public void setCity(String value) {
        editor.putString("City", value);
        editor.apply();
    }


    public String getZip() {
        return sharedPreferences.getString("Zip", "");
    }

    public void setZip(String value) {
        editor.putString("Zip", value);
        editor.apply();
    }


    public String getlicenseCountry() {
        return sharedPreferences.getString("licenseCountry", "");
    }

    public void setlicenseCountry(String value) {
        editor.putString("licenseCountry", value);
        editor.apply();
    }


    public String getCountryCode() {
        return sharedPreferences.getString("CountryCode", "");
    }

    public void setCountryCode(String value) {
        editor.putString("CountryCode", value);
        editor.apply();
    }

    public String getPhone() {
        return sharedPreferences.getString("Phone", "");
    }

    public void setPhone(String value) {
        editor.putString("Phone", value);
        editor.apply();
    }

    public String getEmail() {
        return sharedPreferences.getString("Email", "");
    }

    public void setEmail(String value) {
        editor.putString("Email", value);
        editor.apply();
    }

    public String getLicenseNumber() {
        return sharedPreferences.getString("LicenseNumber", "");
    }

    public void setLicenseNumber(String value) {
        editor.putString("LicenseNumber", value);
        editor.apply();
    }

    public String getLicenseExpiryr() {
        // Reads "LicenseExpiry", the key that setLicenseExpiry writes.
        return sharedPreferences.getString("LicenseExpiry", "");
    }

    public void setLicenseExpiry(String value) {
        editor.putString("LicenseExpiry", value);
        editor.apply();
    }

    public String getBirthday() {
        return sharedPreferences.getString("Birthday", "");
    }

    public void setBirthday(String value) {
        editor.putString("Birthday", value);
        editor.apply();
    }

    public String getLIBack() {
        // Unlike the other string getters, LIBack and LIFront default to null rather than an empty
        // string, so callers must check for null before using the value.
        return sharedPreferences.getString("LIBack", null);
    }

    public void setLIBack(String value) {
        editor.putString("LIBack", value);
        editor.apply();
    }

    public String getLIFront() {
        return sharedPreferences.getString("LIFront", null);
    }

    public void setLIFront(String value) {
        editor.putString("LIFront", value);
        editor.apply();
    }


    public String getPostalCode() {
        return sharedPreferences.getString("PostalCode", "");
    }

    public void setPostalCode(String value) {
        editor.putString("PostalCode", value);
        editor.apply();
    }

    /**
     * The key array covers all 25 keys this class's setters write, so a new setter needs its key
     * added there or the key will survive removeAll. Every remove is queued on the one editor and
     * a single apply commits them together. Afterwards each getter returns its default, for
     * example 1 for getMembershipTypeId.
     */
    public void removeAll(){
        // Only this class's keys: LoginPreference and GetLocationDetailsPreference keep theirs in the same store.
        for (String key : new String[]{"CustomerId", "FirstName", "MiddleName", "LastName", "UserName", "SSN", "Address", "City", "Zip",
                "licenseCountry", "CountryCode", "Phone", "Email", "LicenseNumber", "LicenseExpiry", "Birthday", "LIBack", "LIFront",
                "PostalCode", "IsActive", "MembershipTypeId", "LocalInformation", "SendEmail", "IsRegistrationCompleted", "MobileRequestId"})
            editor.remove(key);
        editor.apply();
    }

    public Boolean getIsActive() {
        return sharedPreferences.getBoolean("IsActive", false);
    }

    public void setIsActive(Boolean value) {
        // The Boolean argument is unboxed for putBoolean, so passing null throws a
        // NullPointerException.
        editor.putBoolean("IsActive", value);
        editor.apply();
    }

    public int getMembershipTypeId() {
        // An absent membership type reads as 1, not 0, so a cleared registration still reports
        // type 1.
        return  sharedPreferences.getInt("MembershipTypeId",1);
    }

    public void setMembershipTypeId(int value) {
        editor.putInt("MembershipTypeId", value);
        editor.apply();
    }

    public String getLocalInformation() {
        return sharedPreferences.getString("LocalInformation", "");
    }

    public void setLocalInformation(String value) {
        editor.putString("LocalInformation", value);
        editor.apply();
    }

    public Boolean getSendEmail() {
        return sharedPreferences.getBoolean("SendEmail", false);
    }

    public void setSendEmail(Boolean value) {
        editor.putBoolean("SendEmail", value);
        editor.apply();
    }

    public Boolean getIsRegistrationCompleted() {
        return sharedPreferences.getBoolean("IsRegistrationCompleted", false);
    }

    public void setIsRegistrationCompleted(Boolean value) {
        editor.putBoolean("IsRegistrationCompleted", value);
        editor.apply();
    }

    public int getMobileRequestId() {
        // MobileRequestId also defaults to 1 when it is absent.
        return  sharedPreferences.getInt("MobileRequestId",1);
    }

    public void setMobileRequestId(int value) {
        editor.putInt("MobileRequestId", value);
        editor.apply();
    }
}
