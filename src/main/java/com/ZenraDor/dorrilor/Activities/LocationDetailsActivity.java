/*
 * Screen that reads one LocationDto from the launching Intent and fills six text views with its
 * name, address, city, country, phone and email; Back just finishes.
 */
package com.ZenraDor.dorrilor.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.LocationDto;
import com.ZenraDor.dorrilor.R;

/**
 * Shows the pick-up location it is given: name, address, city, country, phone and email.
 */
public class LocationDetailsActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_details);

        // finish returns to whatever screen launched this one.
        findViewById(R.id.Back).setOnClickListener(v -> finish());

        // Callers must put the location under the key "VehicleDetailsInfo"; without that extra,
        // location is null and the first getter below throws a NullPointerException.
        LocationDto location = getIntent().getParcelableExtra("VehicleDetailsInfo");

        ((TextView) findViewById(R.id.LocationDetailsName)).setText(location.getLocationName());
        ((TextView) findViewById(R.id.LocationDetailsAddress)).setText(location.getLocationAddress());
        ((TextView) findViewById(R.id.LocationDetailsCity)).setText(location.getLocationCity());
        ((TextView) findViewById(R.id.LocationDetailsCountry)).setText(location.getLocationCountry());
        ((TextView) findViewById(R.id.LocationDetailsPhone)).setText(location.getLocationPhone());
        ((TextView) findViewById(R.id.LocationDetailsEmail)).setText(location.getLocationEmail());
    }
}
