/*
 * Holds the signed-in user's session and account values in the default SharedPreferences: the
 * sign-in flag, mail, password, card number, customer and location IDs, names, token, currency
 * symbol and two account flags. Each setter writes one key through the shared editor and applies
 * it, and the getters fall back to false or an empty string. logout ends the session by clearing
 * the whole store.
 */
package com.ZenraDor.dorrilor.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LoginPreference {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public LoginPreference(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }


    public Boolean getIsSignedIn() {
        // Returns false both after logout and when the flag was never written, because logout
        // leaves no key behind.
        return  sharedPreferences.getBoolean("isSignedIn", false);
    }

    public void setIsSignedIn(Boolean value) {
        // The Boolean argument is unboxed for putBoolean, so passing null throws a
        // NullPointerException.
        editor.putBoolean("isSignedIn", value);
        editor.apply();
    }

    public void logout() {
        // clear acts on the entire default preference store, not just this class's keys, so
        // registration data, location details and the cached "Response" string are erased too.
        // Compare RegisterationPrefrence.removeAll, which removes only its own keys.
        editor.clear();
        editor.apply();
    }

    public String getMail() {
        return sharedPreferences.getString("mail", "");
    }

    public void setMail(String value) {
        editor.putString("mail", value);
        editor.apply();
    }

    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    public void setPassword(String value) {
        editor.putString("password", value);
        editor.apply();
    }

    public String getCardNumber() {
        return sharedPreferences.getString("cardNumber", "");
    }

    public void setCardNumber(String value) {
        editor.putString("cardNumber", value);
        editor.apply();
    }

    public String getCustomerID() {
        return sharedPreferences.getString("customerID", "");
    }

    public void setCustomerID(String value) {
        editor.putString("customerID", value);
        editor.apply();
    }

    public String getFirstName() {
        // The lowercase "firstName" and "lastName" keys are distinct from RegisterationPrefrence's
        // "FirstName" and "LastName", so setting one pair does not change the other.
        return sharedPreferences.getString("firstName", "");
    }

    public void setFirstName(String value) {
        editor.putString("firstName", value);
        editor.apply();
    }

    public String getLastName() {
        return sharedPreferences.getString("lastName", "");
    }

    public void setLastName(String value) {
        editor.putString("lastName", value);
        editor.apply();
    }

    public String getToken() {
        return sharedPreferences.getString("token", "");
    }

    public void setToken(String value) {
        editor.putString("token", value);
        editor.apply();
    }


    public String getCurrencySymbol() {
        return sharedPreferences.getString("currencySymbol", "");
    }

    public void setCurrencySymbol(String value) {
        editor.putString("currencySymbol", value);
        editor.apply();
    }

    public String getLocationID() {
        return sharedPreferences.getString("locationID", "");
    }

    public void setLocationID(String value) {
        editor.putString("locationID", value);
        editor.apply();
    }

    public Boolean getIsDirectBill() {
        return  sharedPreferences.getBoolean("isDirectBill", false);
    }

    public void setIsDirectBill(Boolean value) {
        editor.putBoolean("isDirectBill", value);
        editor.apply();
    }

    public Boolean getIsCompany() {
        return  sharedPreferences.getBoolean("isCompany", false);
    }

    public void setIsCompany(Boolean value) {
        editor.putBoolean("isCompany", value);
        editor.apply();
    }
}
