package com.ZenraDor.dorrilor.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.LocationDto;
import com.ZenraDor.dorrilor.Preferences.GetLocationDetailsPreference;
import com.ZenraDor.dorrilor.R;

/**
 * Shows the pick-up location it is given and the location details stored by the last search.
 */
public class LocationDetailsActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_details);

        findViewById(R.id.Back).setOnClickListener(v -> finish());

        LocationDto location = getIntent().getParcelableExtra("VehicleDetailsInfo");
        GetLocationDetailsPreference details = new GetLocationDetailsPreference(this);

        ((TextView) findViewById(R.id.LocationDetailsName)).setText(location.getLocationName());
        ((TextView) findViewById(R.id.LocationDetailsAddress)).setText(location.getLocationAddress());
        ((TextView) findViewById(R.id.LocationDetailsCity)).setText(details.getCity());
        ((TextView) findViewById(R.id.LocationDetailsCountry)).setText(details.getCountry());
        ((TextView) findViewById(R.id.LocationDetailsPhone)).setText(details.getLocationPhoneNumber());
        ((TextView) findViewById(R.id.LocationDetailsEmail)).setText(details.getEmail());
    }
}
