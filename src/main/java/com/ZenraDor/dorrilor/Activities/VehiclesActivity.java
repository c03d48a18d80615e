/*
 * Shows the locations that have vehicles available for a chosen period. The results are read as a
 * JSON string from VehiclesResponse and parsed with Gson. They are handed, with four date and time
 * extras from the intent, to ReserveLocationsAdapter, which builds the list. The screen closes
 * when the back image is tapped and whenever it is paused.
 */
package com.ZenraDor.dorrilor.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ZenraDor.dorrilor.Adapters.ReserveLocationsAdapter;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.GetLocationsByAvailableVehicles;
import com.ZenraDor.dorrilor.Preferences.VehiclesResponse;
import com.ZenraDor.dorrilor.R;
import com.google.gson.Gson;

public class VehiclesActivity extends AppCompatActivity implements View.OnClickListener
{
    RecyclerView recyclerView;
    ImageView back;
    VehiclesResponse vehiclesResponse;
    GetLocationsByAvailableVehicles response = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicles);

        vehiclesResponse = new VehiclesResponse(this);

        Gson gson = new Gson();
        String vehiels = vehiclesResponse.getVehiels();
        //get stored vehicles response from preferences
        Log.i("aaaaaaaa","" + vehiels);
        // Gson returns null for a null string, and that null becomes the response the adapter
        // receives.
        response = gson.fromJson(vehiels, GetLocationsByAvailableVehicles.class);

        back = findViewById(R.id.Back);
        back.setOnClickListener(this);

        recyclerView = findViewById(R.id.VehiclesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An extra that the launching intent lacks arrives as null. All four strings pass
        // unchanged to the nested vehicle rows.
        recyclerView.setAdapter(new ReserveLocationsAdapter(response, this,
                getIntent().getStringExtra("StartDate"),
                getIntent().getStringExtra("StartTime"),
                getIntent().getStringExtra("EndDate"),
                getIntent().getStringExtra("EndTime")));

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Because the screen finishes on every pause, it is not kept behind whatever covers it, so
        // coming back shows the screen below.
        finish();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.Back)
            finish();
    }
}
