/*
 * Keeps a location's city, country, phone number and email as strings in the app's default
 * SharedPreferences, one key each; the getters return an empty string for a key that was never
 * set.
 */
package com.ZenraDor.dorrilor.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GetLocationDetailsPreference {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public GetLocationDetailsPreference(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Every setter uses this one editor, puts one value and calls apply, so readers see the
        // change at once while the disk write happens in the background.
        editor = sharedPreferences.edit();
    }

    public String getCity() {
        // The key "city" is lowercase, so it is a separate entry from the "City" key that
        // RegisterationPrefrence writes into the same store.
        return sharedPreferences.getString("city", "");
    }

    public void setCity(String value) {
        editor.putString("city", value);
        editor.apply();
    }

    public String getCountry() {
        return sharedPreferences.getString("country", "");
    }

    public void setCountry(String value) {
        editor.putString("country", value);
        editor.apply();
    }

    public String getLocationPhoneNumber() {
        return sharedPreferences.getString("locationPhoneNumber", "");
    }

    public void setLocationPhoneNumber(String value) {
        editor.putString("locationPhoneNumber", value);
        editor.apply();
    }

    public String getEmail() {
        return sharedPreferences.getString("email", "");
    }

    public void setEmail(String value) {
        editor.putString("email", value);
        editor.apply();
    }
}
