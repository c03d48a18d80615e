/*
 * Caches one vehicles response as a single string under the key "Response" in the default
 * SharedPreferences; the getter returns an empty string when nothing is stored.
 */
package com.ZenraDor.dorrilor.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.GetLocationsByAvailableVehicles;

public class VehiclesResponse {

    GetLocationsByAvailableVehicles myObject;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public VehiclesResponse(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    public String getVehiels() {
        return  sharedPreferences.getString("Response","");
    }

    /**
     * LoginPreference.logout clears the whole store, which removes this cached value too.
     */
    public void setVehiels(String value) {
        editor.putString("Response", value);
        editor.apply();
    }
}
