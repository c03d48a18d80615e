/*
 * Confirmation screen for one reservation choice. The vehicle, its default quote and the location
 * arrive as parcelable extras, and the start and end dates and times as display strings. onCreate
 * may swap the quote for a company rate, then shows a summary with the price in the stored
 * currency symbol. Reserve converts both date-times, builds a CreateReservationRequest with the
 * stored customer id and company flag, adds the location id and passes it to a new
 * CreateReservationCallBack.
 */
package com.ZenraDor.dorrilor.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ZenraDor.dorrilor.CallBacks.CreateReservationCallBack;
import com.ZenraDor.dorrilor.Models.Requests.CreateReservationRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.LocationDto;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.QuoteCalculate;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.Vehicle;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

/**
 * Shows the chosen vehicle, location, window and price, and reserves it.
 */
public class ReserveConfirmationActivity extends AppCompatActivity implements View.OnClickListener
{
    Vehicle vehicle;
    LocationDto location;
    String startDate, startTime, endDate, endTime;
    LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_confirmation);

        // The extra keys must match what the launching screen used; a missing vehicle, quote or
        // location makes the code below throw NullPointerException.
        vehicle = getIntent().getParcelableExtra("LocationsByAvailableVehicle");
        QuoteCalculate quote = getIntent().getParcelableExtra("quoteCalculateResponse");
        location = getIntent().getParcelableExtra("locationDTO");
        // Dates are "MMM d, yyyy" and times "HH:mm", as the Reserve tab shows them.
        startDate = getIntent().getStringExtra("StartDate");
        startTime = getIntent().getStringExtra("StartTime");
        endDate = getIntent().getStringExtra("EndDate");
        endTime = getIntent().getStringExtra("EndTime");
        loginPreference = new LoginPreference(this);
        // A company customer is charged the company rate where the vehicle has one.
        for (QuoteCalculate q : vehicle.getQuoteCalculates())
            if (q.getCompanyRate() && loginPreference.getIsCompany()) quote = q;

        findViewById(R.id.Back).setOnClickListener(this);
        findViewById(R.id.ReserveConfirmationReserve).setOnClickListener(this);

        ((TextView) findViewById(R.id.ReserveConfirmationVehicle)).setText(vehicle.getMakeName() + " " + vehicle.getModelName() + " " + vehicle.getYearMade());
        ((TextView) findViewById(R.id.ReserveConfirmationLocationName)).setText(location.getLocationName());
        ((TextView) findViewById(R.id.ReserveConfirmationLocationAddress)).setText(location.getLocationAddress());
        ((TextView) findViewById(R.id.ReserveConfirmationStart)).setText(startDate + " " + startTime);
        ((TextView) findViewById(R.id.ReserveConfirmationEnd)).setText(endDate + " " + endTime);
        ((TextView) findViewById(R.id.ReserveConfirmationPrice)).setText(loginPreference.getCurrencySymbol() + " " + quote.getTotalAmount());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.Back:
                // Leaves without creating a reservation.
                finish();
                break;
            case R.id.ReserveConfirmationReserve:
                // DateOut is the pick-up and DateIn the return, sent as "MM/dd/yyyy h:mm a".
                CreateReservationRequest request = new CreateReservationRequest(false, loginPreference.getCustomerID(), null,
                        Extensions.FormatDateTimeToTimeZone(endDate + " " + endTime),
                        Extensions.FormatDateTimeToTimeZone(startDate + " " + startTime),
                        null, vehicle.getVehicleId().toString(), loginPreference.getIsCompany());
                // The location id is not a constructor argument, so it is set here after being
                // converted to a string.
                request.setLocationID(location.getLocationId().toString());
                new CreateReservationCallBack(this, request);
                break;
        }
    }
}
