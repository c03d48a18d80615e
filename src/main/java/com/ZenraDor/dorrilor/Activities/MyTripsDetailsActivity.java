/*
 * Detail screen for one trip, fed by one of two parcelable extras. When a Reservation arrives
 * under "ReservationDetailsInfo" it shows that and keeps Edit and Cancel; otherwise it reads a
 * Rental from "AgreementDetailsInfo", hides both buttons and shows the rental's fields. Edit
 * forwards the same reservation to EditReservationActivity and closes this screen, while Cancel
 * passes the reservation id and a fixed reason to a new CancelReservationCallBack. Because the
 * buttons are hidden in the rental case, onClick only reads reservationDetailsInfo when it was
 * set.
 */
package com.ZenraDor.dorrilor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraDor.dorrilor.CallBacks.CancelReservationCallBack;
import com.ZenraDor.dorrilor.Models.Requests.CancelReservationRequest;
import com.ZenraDor.dorrilor.Models.Responses.Rental;
import com.ZenraDor.dorrilor.Models.Responses.Reservation;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

/**
 * Details of an upcoming reservation ("ReservationDetailsInfo", with Edit and Cancel) or of a
 * completed rental ("AgreementDetailsInfo").
 */
public class MyTripsDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back;
    TextView number, makeModel, dateTime, pickUpLocation, dropOffLocation, cost;
    Button edit, cancel;
    Reservation reservationDetailsInfo;
    Rental agreementDetailsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trips_details);

        back = (ImageView) findViewById(R.id.Back); back.setOnClickListener(this);

        number = (TextView) findViewById(R.id.MyTripsDetailsNumber);
        makeModel = (TextView) findViewById(R.id.MyTripsDetailsMakeModel);
        dateTime = (TextView) findViewById(R.id.MyTripsDetailsDateTime);
        pickUpLocation = (TextView) findViewById(R.id.MyTripsDetailsPickUpLocation);
        dropOffLocation = (TextView) findViewById(R.id.MyTripsDetailsDropOffLocation);
        cost = (TextView) findViewById(R.id.MyTripsDetailsCost);

        edit = (Button) findViewById(R.id.MyTripsDetailsEdit); edit.setOnClickListener(this);
        cancel = (Button) findViewById(R.id.MyTripsDetailsCancel); cancel.setOnClickListener(this);

        // Both extras are read; a reservation takes precedence when both are present, and the
        // caller must supply at least one, since the rental branch uses agreementDetailsInfo
        // without a null check.
        reservationDetailsInfo = getIntent().getParcelableExtra("ReservationDetailsInfo");
        agreementDetailsInfo = getIntent().getParcelableExtra("AgreementDetailsInfo");

        if (reservationDetailsInfo != null) {
            // Heading prefixes such as "Reservation #" are literals, not string resources.
            number.setText("Reservation #" + reservationDetailsInfo.getReservationNumber());
            makeModel.setText(reservationDetailsInfo.getVehicle().getMakeName() + " " + reservationDetailsInfo.getVehicle().getModelName());
            // Reservation dates and times are converted separately through the Extensions helpers
            // and joined as "start - end"; the rental branch below prints its two date-time
            // strings as received.
            dateTime.setText(Extensions.FormatDateToEU(reservationDetailsInfo.getPickupDate()) + " " + Extensions.FormatTimeToEU(reservationDetailsInfo.getPickupTime())
                    + " - " + Extensions.FormatDateToEU(reservationDetailsInfo.getDropOffDate()) + " " + Extensions.FormatTimeToEU(reservationDetailsInfo.getDropOffTime()));
            pickUpLocation.setText(reservationDetailsInfo.getPickUpLocation().getLocationName());
            dropOffLocation.setText(reservationDetailsInfo.getDropOffLocation().getLocationName());
            // toString needs a non-null total here, while the rental branch concatenates its
            // amount directly and would print "null" for a missing value.
            cost.setText(reservationDetailsInfo.getCurrencyCode() + " " + reservationDetailsInfo.getTotalAmount().toString());
        } else {
            // A completed rental cannot be edited or cancelled.
            edit.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            number.setText("Trip #" + agreementDetailsInfo.getRANumber());
            makeModel.setText(agreementDetailsInfo.getVehicle().getMakeName() + " " + agreementDetailsInfo.getVehicle().getModelName());
            dateTime.setText(agreementDetailsInfo.getPickUpDateTime() + " - " + agreementDetailsInfo.getDropOffDateTime());
            pickUpLocation.setText(agreementDetailsInfo.getPickUpLocation().getLocationName());
            dropOffLocation.setText(agreementDetailsInfo.getDropOffLocation().getLocationName());
            cost.setText(agreementDetailsInfo.getCurrencyCode() + " " + agreementDetailsInfo.getTotalAmount());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                // Same as the system back action, so it returns to the screen that opened this
                // one.
                onBackPressed();
                break;
            case R.id.MyTripsDetailsEdit:
                // Finishes, so after the update the My Trips tab is shown and reloads.
                startActivity(new Intent(this, EditReservationActivity.class).putExtra("ReservationDetailsInfo", reservationDetailsInfo));
                finish();
                break;
            case R.id.MyTripsDetailsCancel:
                // The reason text is a fixed English literal, sent whatever the app's locale.
                new CancelReservationCallBack(this, new CancelReservationRequest(reservationDetailsInfo.getReservationId(), "Cancelled by the customer"));
                break;
        }
    }
}
