/*
 * Lets the user change the pickup and drop-off date and time of a reservation passed in as an
 * extra, showing a recalculated price and sending the update. Each of the four pickers writes its
 * field as text and calls callGetVehicleCalendar. That method sends the current range with the
 * vehicle, rate and pickup location, and onGetVehicleCalendarCallBack takes the response and
 * rewrites the cost. The TextViews are the only record of the chosen range. The pickers parse them
 * again for their starting values and the update button parses them into dates, so the date text
 * must read as a short month name, day, comma and year, and the time as hour:minute.
 */
package com.ZenraDor.dorrilor.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ZenraDor.dorrilor.CallBacks.GetVehicleCalendarCallBack;
import com.ZenraDor.dorrilor.CallBacks.UpdateReservationCallBack;
import com.ZenraDor.dorrilor.Models.Requests.GetVehicleCalendarRequest;
import com.ZenraDor.dorrilor.Models.Requests.UpdateReservationRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetVehicleCalendarResponse;
import com.ZenraDor.dorrilor.Models.Responses.Reservation;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EditReservationActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back;
    Button update;
    TextView startDate, endDate, startTime, endTime, cost;
    /**
     * The reservation from the caller; its dates, amount, vehicle, rate and pickup location fill
     * the screen and both requests.
     */
    Reservation reservationDetailsInfo;
    LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reservation);

        reservationDetailsInfo = getIntent().getParcelableExtra("ReservationDetailsInfo");
        // Used only for the currency symbol shown after a recalculation.
        loginPreference = new LoginPreference(this);

        back= (ImageView)findViewById(R.id.Back); back.setOnClickListener(this);

        startDate = (TextView)findViewById(R.id.EditReservationStartDate); startDate.setOnClickListener(this);
        startTime = (TextView)findViewById(R.id.EditReservationStartTime); startTime.setOnClickListener(this);

        endDate = (TextView)findViewById(R.id.EditReservationEndDate); endDate.setOnClickListener(this);
        endTime = (TextView)findViewById(R.id.EditReservationEndTime); endTime.setOnClickListener(this);

        cost = (TextView)findViewById(R.id.EditReservationCost);

        update = (Button)findViewById(R.id.EditReservationUpdateReservation); update.setOnClickListener(this);

        startDate.setText(Extensions.FormatDateToEU(reservationDetailsInfo.getPickupDate()));
        startTime.setText(Extensions.FormatTimeToEU(reservationDetailsInfo.getPickupTime()));

        endDate.setText(Extensions.FormatDateToEU(reservationDetailsInfo.getDropOffDate()));
        endTime.setText(Extensions.FormatTimeToEU(reservationDetailsInfo.getDropOffTime()));

        // The first cost uses the reservation's own currency code, while later costs use the
        // symbol from LoginPreference.
        cost.setText(reservationDetailsInfo.getCurrencyCode() + " " + reservationDetailsInfo.getTotalAmount().toString());

    }


    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.Back:

                onBackPressed();

                break;
            case R.id.EditReservationStartDate:

                // The picker opens on the date currently shown. From text shaped like "Mar 5,
                // yyyy", the year is the part after ", ". The month is the first word through
                // GetMonthNumber minus 1, because the picker counts from 0. The day is the second
                // word with its trailing comma cut off.
                DatePickerDialog mDatePickerStart = new DatePickerDialog(EditReservationActivity.this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // monthOfYear counts from 0, so 1 is added to build the month/day/year
                        // string handed to FormatDateToEU.
                        startDate.setText(Extensions.FormatDateToEU((monthOfYear+1) + "/" + dayOfMonth + "/" + year));
                        callGetVehicleCalendar ();
                    }
                }, Integer.parseInt(startDate.getText().toString().split(", ")[1]), Extensions.GetMonthNumber(startDate.getText().toString().split(" ")[0]) - 1, Integer.parseInt(startDate.getText().toString().split(" ")[1].trim().split(",")[0]));
                // Only past days are blocked; an end before the start can still be picked and is
                // caught by the update button.
                mDatePickerStart.getDatePicker().setMinDate(System.currentTimeMillis());
                mDatePickerStart.show();

                break;

            case R.id.EditReservationStartTime:

                // Opens in 24-hour mode at the hour and minute split on ":" from the shown text.
                new TimePickerDialog(EditReservationActivity.this, new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        // Written back as hour:minute through ConcatZero, the same shape that is
                        // split on ":" when the picker reopens and parsed on update.
                        startTime.setText(Extensions.ConcatZero(hourOfDay) + ":" + Extensions.ConcatZero(minute));
                        callGetVehicleCalendar ();
                    }
                }, Integer.parseInt(startTime.getText().toString().split(":")[0]), Integer.parseInt(startTime.getText().toString().split(":")[1]), true).show();

                break;


            case R.id.EditReservationEndDate:

                // Same parsing and rules as the start date picker, applied to the drop-off date.
                DatePickerDialog mDatePickerEnd = new DatePickerDialog(EditReservationActivity.this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        endDate.setText(Extensions.FormatDateToEU((monthOfYear+1) + "/" + dayOfMonth + "/" + year));
                        callGetVehicleCalendar ();
                    }
                }, Integer.parseInt(endDate.getText().toString().split(", ")[1]), Extensions.GetMonthNumber(endDate.getText().toString().split(" ")[0]) - 1, Integer.parseInt(endDate.getText().toString().split(" ")[1].trim().split(",")[0]));
                mDatePickerEnd.getDatePicker().setMinDate(System.currentTimeMillis());
                mDatePickerEnd.show();

                break;

            case R.id.EditReservationEndTime:

                new TimePickerDialog(EditReservationActivity.this, new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        endTime.setText(Extensions.ConcatZero(hourOfDay) + ":" + Extensions.ConcatZero(minute));
                        callGetVehicleCalendar ();
                    }
                }, Integer.parseInt(endTime.getText().toString().split(":")[0]), Integer.parseInt(endTime.getText().toString().split(":")[1]), true).show();

                break;

            case R.id.EditReservationUpdateReservation:

                // A parse failure or any other exception while checking or building the update is
                // shown as a long toast of the exception text.
                try
                {

                    // Parses text such as "Mar 5, yyyy 14:30". Locale.US lets English month
                    // abbreviations parse whatever the device locale, and kk is the 1-24 hour
                    // field.
                    SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy kk:mm", Locale.US);
                    // Equal or reversed times show the dates_checked dialog; only a start strictly
                    // before the end sends the update, with both times converted by
                    // FormatDateTimeToTimeZone.
                    if (!format.parse(startDate.getText().toString() + " " + startTime.getText().toString()).before(format.parse(endDate.getText().toString() + " " + endTime.getText().toString())))
                    {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(EditReservationActivity.this);
                        dialog.setPositiveButton(getResources().getString(R.string.ok), null);
                        dialog.setMessage(getString(R.string.dates_checked));
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    else
                        new UpdateReservationCallBack(null, EditReservationActivity.this, new UpdateReservationRequest (Extensions.FormatDateTimeToTimeZone(startDate.getText().toString() + " " + startTime.getText().toString()),
                                Extensions.FormatDateTimeToTimeZone(endDate.getText().toString() + " " + endTime.getText().toString()), reservationDetailsInfo.getReservationId(), 1));

                }

                catch (Exception e) { Toast.makeText(EditReservationActivity.this, e.toString(), Toast.LENGTH_LONG).show(); }

        }

    }

    /**
     * The request takes the end date-time first and the start second. The texts are sent as shown,
     * without the FormatDateTimeToTimeZone step that the update request uses.
     */
    private void callGetVehicleCalendar () {

        new GetVehicleCalendarCallBack(EditReservationActivity.this, new GetVehicleCalendarRequest(endDate.getText().toString() + " " + endTime.getText().toString(),
                startDate.getText().toString() + " " + startTime.getText().toString(), reservationDetailsInfo.getVehicle().getVehicleId(),
                reservationDetailsInfo.getQuoteCalculateDTO().getRateId(), reservationDetailsInfo.getPickUpLocation().getLocationId()));

    }

    /**
     * Overwrites the cost with the recalculated total; when several edits each send a request,
     * whichever response arrives last sets the text.
     */
    public void onGetVehicleCalendarCallBack (GetVehicleCalendarResponse getVehicleCalendarResponse) {

        cost.setText(loginPreference.getCurrencySymbol() + " " + getVehicleCalendarResponse.getResult().getTotalAmount());

    }

}
