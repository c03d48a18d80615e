/*
 * Shows a map for finding rental locations that have vehicles free in a chosen time window, with a
 * filter panel for start and end date and time, quick Today, Tomorrow and calendar choices, and a
 * place search box. onCreateView binds the views and fills the filter with a range from now to one
 * hour later. Once the map is ready, the fragment looks up the device location and sends a
 * customer request. checkCustomerInfo, which takes that response, then asks for the stored
 * location's current date and time. Each search clears the map, hides the panels, shows the
 * progress bar and sends a GetLocationsByAvailableVehiclesRequest, whose answer
 * onGetLocationsByAvailableVehiclesCallBack filters, pins on the map and hands to the child list.
 * The filter text views are shared state: searches read them as request dates, and the pickers and
 * result handling write them back.
 */
package com.ZenraDor.dorrilor.Fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Activities.VehiclesActivity;
import com.ZenraDor.dorrilor.CallBacks.GetCustomerCallBack;
import com.ZenraDor.dorrilor.CallBacks.GetLocationCurrentDateTimeCallBack;
import com.ZenraDor.dorrilor.CallBacks.GetLocationsByAvailableVehiclesCallBack;
import com.ZenraDor.dorrilor.Models.Requests.GetCustomerRequest;
import com.ZenraDor.dorrilor.Models.Requests.GetLocationCurrentDateTimeRequest;
import com.ZenraDor.dorrilor.Models.Requests.GetLocationsByAvailableVehiclesRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetCustomerResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.GetLocationsByAvailableVehicles;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.Result;
import com.ZenraDor.dorrilor.Preferences.GetLocationDetailsPreference;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.Preferences.VehiclesResponse;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Serves as its own listener for view clicks, map readiness, place selection and the browse-by-day
 * switch, so each of those callbacks below dispatches on the view or event it receives.
 */
public class NavigationReserveFragment extends Fragment implements View.OnClickListener,
        OnMapReadyCallback, PlaceSelectionListener, CompoundButton.OnCheckedChangeListener
{


    /**
     * Receives the latest search response as JSON when the vehicles button is pressed, before
     * VehiclesActivity starts.
     */
    VehiclesResponse vehiclesResponse;
    RelativeLayout timeoutContainer;
    TextView tvError;
    TextView tvRetry;
    RelativeLayout reserveFilterNow;
    LinearLayout reserveFilterContainer;
    TextView startTime;
    LinearLayout vehiclesContainer;
    FloatingActionButton vehiclesFAB;

    /**
     * Device coordinates as decimal strings, set only when a last-known location arrives in
     * getDeviceLocation; while either is null or empty, searches send 0.0, 0.0 instead.
     */
    String currentLat, currentLng;
    /**
     * Mirrors whether the filter panel is shown; every search path sets it false when it hides the
     * panel, so the menu toggle stays in step.
     */
    boolean isReserveFilterVisible = false;
    boolean isReserveFilterNowVisible = false;
    /**
     * When true, the next onResume fetches the device location again and then resets it to false.
     */
    boolean isCurrentLocationReturn = false;

    TextView endTime;
    ImageView reserveFilterNowImage;
    LinearLayout reserveFilterNowContainer;
    LinearLayout reserveFilterBrowseByDayTrue;
    LinearLayout reserveFilterBrowseByDayFalse;
    Switch browseByDay;
    Button today, tomorrow, calendar;
    TextView startDate, endDate, search;
    ReserveLocationsFragment reserveLocationsFragment;
    /**
     * Assigned in onMapReady; the click handlers and result callbacks that touch the map need it
     * to be set first.
     */
    GoogleMap map;
    RelativeLayout mainContainer;
    ProgressBar progressBar;
    /**
     * Holds the most recent filtered search result, kept so the vehicles button can serialize it
     * for the next screen.
     */
    GetLocationsByAvailableVehicles response;

    LoginPreference loginPreference;

    public NavigationReserveFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_navigation_reserve, container, false);
        // Lets the host add this fragment's menu items, such as the filter toggle handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        timeoutContainer = view.findViewById(R.id.TimeoutContainer);
        tvError = view.findViewById(R.id.TimeoutError);
        tvRetry = view.findViewById(R.id.TimeoutRetry);
        tvRetry.setOnClickListener(this);

        // The Places SDK has to be initialized before the autocomplete fragment below is used.
        Places.initialize(getActivity().getApplicationContext(), getString(R.string.google_maps_key));

        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getChildFragmentManager().findFragmentById(R.id.places_autocomplete_fragment);
        // Only these fields are requested, so onPlaceSelected can rely on the ID, name and
        // coordinates, but not on any other place data.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG));

        autocompleteFragment.setOnPlaceSelectedListener(this);

        // Reaches into the autocomplete widget's own layout by the Places library's view IDs to
        // restyle its input, and below to hide its search and clear buttons.
        EditText etLocation = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_search_input);
        etLocation.setHint("Nearby");
        etLocation.setTextSize(15);
        etLocation.setPadding(0, 0, 0, 10);

        etLocation.setHintTextColor(getResources().getColor(R.color.colorWhite));
        etLocation.setTextColor(getResources().getColor(R.color.colorWhite));

        view.findViewById(R.id.places_autocomplete_search_button).setVisibility(View.GONE);
        view.findViewById(R.id.places_autocomplete_clear_button).setVisibility(View.GONE);

        reserveFilterContainer = view.findViewById(R.id.ReserveFilterContainer);
        reserveFilterNow = view.findViewById(R.id.ReserveFilterNow);
        reserveFilterNow.setOnClickListener(this);

        reserveFilterNowImage = view.findViewById(R.id.ReserveFilterNowImage);
        reserveFilterNowContainer = view.findViewById(R.id.ReserveFilterNowContainer);

        browseByDay = view.findViewById(R.id.ReserveFilterBrowseByDay);
        browseByDay.setOnCheckedChangeListener(this);

        reserveFilterBrowseByDayFalse = view.findViewById(R.id.ReserveFilterBrowseByDayFalse);
        startDate = view.findViewById(R.id.ReserveFilterStartDate);
        startDate.setOnClickListener(this);

        startTime = view.findViewById(R.id.ReserveFilterStartTime);
        startTime.setOnClickListener(this);

        endDate = view.findViewById(R.id.ReserveFilterEndDate);
        endDate.setOnClickListener(this);

        endTime = view.findViewById(R.id.ReserveFilterEndTime);
        endTime.setOnClickListener(this);

        search = view.findViewById(R.id.ReserveFilterSearch);
        search.setOnClickListener(this);

        reserveFilterBrowseByDayTrue = view.findViewById(R.id.ReserveFilterBrowseByDayTrue);
        today = view.findViewById(R.id.ReserveFilterToday);
        today.setOnClickListener(this);

        tomorrow = view.findViewById(R.id.ReserveFilterTomorrow);
        tomorrow.setOnClickListener(this);

        calendar = view.findViewById(R.id.ReserveFilterCalendar);
        calendar.setOnClickListener(this);

        vehiclesResponse = new VehiclesResponse(getContext());

        Calendar c = Calendar.getInstance();
        // Builds an unpadded month/day/year string from the current clock, which FormatDateToEU
        // turns into the text shown in both date fields.
        String date = ((c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR));
        String time = Extensions.ConcatZero(c.get(Calendar.HOUR_OF_DAY)) + ":" + Extensions.ConcatZero(c.get(Calendar.MINUTE));
        startDate.setText(Extensions.FormatDateToEU(date));
        startTime.setText(time);

        endDate.setText(Extensions.FormatDateToEU(date));
        // The default range runs one hour past now. For example, at 14:05 the end is 15:05 on the
        // same day, while at 23:40 the end is 00:40 and the end date moves one day past the start
        // date.
        if (c.get(Calendar.HOUR_OF_DAY) + 1 == 24)
        {
            // End time rolls over to midnight of the next day
            time = "00:" + Extensions.ConcatZero(c.get(Calendar.MINUTE));
            endDate.setText(Extensions.Add1Day(startDate.getText().toString()));
        }
        else
        {
            time = Extensions.ConcatZero((c.get(Calendar.HOUR_OF_DAY) + 1)) + ":" + Extensions.ConcatZero(c.get(Calendar.MINUTE));
        }

        endTime.setText(time);

        mainContainer = view.findViewById(R.id.MainContainer);
        progressBar = view.findViewById(R.id.ReserveProgressBar);
        vehiclesContainer = view.findViewById(R.id.ReserveVehiclesContainer);
        vehiclesFAB = view.findViewById(R.id.ReserveVehiclesFAB);
        vehiclesFAB.setOnClickListener(this);

        loginPreference = new LoginPreference(getContext());

        // Child list of locations that onGetLocationsByAvailableVehiclesCallBack fills after each
        // search.
        reserveLocationsFragment = (ReserveLocationsFragment) getChildFragmentManager().findFragmentById(R.id.ReserveLocationsFragment);

        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);

        // Map setup continues asynchronously in onMapReady; map stays null until then.
        supportMapFragment.getMapAsync(this);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches the location once when the flag is set, then clears the flag so later resumes
        // do not repeat it.
        if (isCurrentLocationReturn)
        {
            getDeviceLocation();
            isCurrentLocationReturn = false;
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Stored before getDeviceLocation, whose success listener moves this map's camera.
        map = googleMap;
        getDeviceLocation();

        // Starts the customer check; checkCustomerInfo handles its response and in turn asks for
        // the location's date and time.
        new GetCustomerCallBack(this, null, new GetCustomerRequest(loginPreference.getCustomerID()));
    }


    @Override
    public void onPlaceSelected(Place place)
    {
        try {
            // Clears earlier pins before dropping the chosen place's marker; the search result
            // pins are added to the same map afterwards.
            map.clear();

            LatLng latLng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
            map.addMarker(new MarkerOptions().position(latLng).title(place.getName().toString()));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));

            progressBar.setVisibility(View.VISIBLE);

            reserveFilterContainer.setVisibility(View.GONE);
            isReserveFilterVisible = false;

            vehiclesContainer.setVisibility(View.GONE);
            Log.i("kkkkkkkkkkk", place.getLatLng().longitude + "");
            Log.i("kkkkkkkkkkk", place.getLatLng().latitude + "");
            // The CurrentLocation constructor is given longitude first and latitude second, the
            // same order used by every request in this class. The place's coordinates are sent,
            // but currentLat and currentLng are left unchanged.
            GetLocationsByAvailableVehiclesRequest.CurrentLocation currentLocation = new GetLocationsByAvailableVehiclesRequest.CurrentLocation(place.getLatLng().longitude, place.getLatLng().latitude);
            // The two leading zeros are passed as they are by every search here. The start and end
            // strings are the date text and time text of the filter fields joined by one space.
            GetLocationsByAvailableVehiclesRequest request = new GetLocationsByAvailableVehiclesRequest(0,0,startDate.getText().toString() + " " + startTime.getText().toString(), endDate.getText().toString() + " " + endTime.getText().toString(), currentLocation);
            new GetLocationsByAvailableVehiclesCallBack(this, request);

        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onError(Status status)
    {
        // Reports a failed or cancelled place search with the status message from the Places
        // widget.
        Toast.makeText(getContext(), status.getStatusMessage(), Toast.LENGTH_LONG).show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.action_filter:
                // Toggles the filter panel and its flag together. The item is still passed on to
                // the superclass so other handlers see it.
                if (isReserveFilterVisible)
                {
                    reserveFilterContainer.setVisibility(View.GONE);
                    isReserveFilterVisible = false;
                }
                else if (!isReserveFilterVisible)
                {
                    reserveFilterContainer.setVisibility(View.VISIBLE);
                    isReserveFilterVisible = true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Tomorrow and Today run the same steps and differ only in the trailing option, 2 or
            // 1, passed with the location date-time request. CallGetLocationsByAvailableVehicles
            // treats option 2 as a start 24.5 hours ahead and option 1 as a start 30 minutes
            // ahead.
            case R.id.ReserveFilterTomorrow:
                map.clear();
                map.animateCamera(CameraUpdateFactory.zoomTo(2.0F));
                progressBar.setVisibility(View.VISIBLE);
                reserveFilterContainer.setVisibility(View.GONE);
                isReserveFilterVisible = false;
                vehiclesContainer.setVisibility(View.GONE);
                // The stored location ID must parse as an int; parseInt throws if it does not.
                new GetLocationCurrentDateTimeCallBack(this, new GetLocationCurrentDateTimeRequest(Integer.parseInt(loginPreference.getLocationID())), 2);

                break;
            case R.id.ReserveFilterToday:
                map.clear();
                map.animateCamera(CameraUpdateFactory.zoomTo(2.0F));
                progressBar.setVisibility(View.VISIBLE);
                reserveFilterContainer.setVisibility(View.GONE);
                isReserveFilterVisible = false;
                vehiclesContainer.setVisibility(View.GONE);
                new GetLocationCurrentDateTimeCallBack(this, new GetLocationCurrentDateTimeRequest(Integer.parseInt(loginPreference.getLocationID())), 1);

                break;
            case R.id.ReserveFilterCalendar:

                // Picking a day starts a search right away instead of filling the filter fields;
                // those are written back by CallGetLocationsByAvailableVehicles from the computed
                // range.
                DatePickerDialog dialog = new DatePickerDialog(getContext(), (view1, year, month, dayOfMonth) -> {

                        map.clear();
                        map.animateCamera(CameraUpdateFactory.zoomTo(2.0F));
                        progressBar.setVisibility(View.VISIBLE);
                        reserveFilterContainer.setVisibility(View.GONE);
                        isReserveFilterVisible = false;
                        vehiclesContainer.setVisibility(View.GONE);
                        // Combines the picked day with the current 12-hour clock into the
                        // month/day/year hour:minute AM-or-PM form that
                        // CallGetLocationsByAvailableVehicles parses. The parts are not
                        // zero-padded, for example 3:7 PM, which SimpleDateFormat still reads when
                        // parsing.
                        String datetime = (month+1) + "/" + dayOfMonth + "/" + year + " " + Calendar.getInstance().get(Calendar.HOUR) + ":" +
                                Calendar.getInstance().get(Calendar.MINUTE) + " " + AM_PM(Calendar.getInstance().get(Calendar.AM_PM));
                        CallGetLocationsByAvailableVehicles(1, datetime);


                }, Calendar.getInstance().get(Calendar.YEAR)
                        ,Calendar.getInstance().get(Calendar.MONTH)
                        ,Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                // Days before today cannot be chosen in this picker or in the start and end date
                // pickers below.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());
                dialog.show();
                break;

            case R.id.ReserveFilterStartDate:

                // Choosing a start date also copies it into the end date, so the range starts out
                // on a single day and the end time decides its length.
                DatePickerDialog startdialog = new DatePickerDialog(getContext(),(view1, year, month, dayOfMonth) -> {
                    {
                        startDate.setText(Extensions.FormatDateToEU((month + 1) + "/" + dayOfMonth + "/" + year));
                        endDate.setText(startDate.getText().toString());
                    }

                }, Integer.parseInt(startDate.getText().toString().split(", ")[1]),Extensions.GetMonthNumber(startDate.getText().toString().split(" ")[0])-1,Integer.parseInt(startDate.getText().toString().split(" ")[1].trim()
                        .split(",")[0]));

                startdialog.getDatePicker().setMinDate(System.currentTimeMillis());
                startdialog.show();
                break;

            case R.id.ReserveFilterStartTime:
                TimePickerDialog tpd = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startTime.setText(Extensions.ConcatZero(hourOfDay) + ":" + Extensions.ConcatZero(minute));
                        if (hourOfDay+1 == 24)
                        {
                            endTime.setText("00:" + Extensions.ConcatZero(minute));
                            endDate.setText(Extensions.Add1Day(startDate.getText().toString()));

                        }
                        else
                        {
                            endTime.setText(Extensions.ConcatZero(hourOfDay+1) + ":" + Extensions.ConcatZero(minute));
                            endDate.setText(startDate.getText().toString());
                        }
                    }
                }, Integer.parseInt(startTime.getText().toString().split(":")[0]), Integer.parseInt(startTime.getText().toString().split(":")[1]), true);

                tpd.show();
                break;

            case R.id.ReserveFilterEndDate:
                DatePickerDialog enddialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only the end date changes here; the end time keeps its value.
                        endDate.setText(Extensions.FormatDateToEU((month + 1) + "/" + dayOfMonth + "/" + year));
                    }

                }, Integer.parseInt(endDate.getText().toString().split(", ")[1]), Extensions.GetMonthNumber(endDate.getText().toString().split(" ")[0])-1, Integer.parseInt(endDate.getText().toString().split(" ")[1].trim().split(",")[0]));

                enddialog.getDatePicker().setMinDate(System.currentTimeMillis());
                enddialog.show();
                break;
            case R.id.ReserveFilterEndTime:
                TimePickerDialog etpd = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only the end time changes here; the end date keeps its value, so a range
                        // crossing midnight needs the end date set by hand.
                        endTime.setText(Extensions.ConcatZero(hourOfDay) + ":" + Extensions.ConcatZero(minute));
                    }
                }, Integer.parseInt(endTime.getText().toString().split(":")[0]), Integer.parseInt(endTime.getText().toString().split(":")[1]), true);

                etpd.show();
                break;
            case R.id.ReserveFilterNow:
                // Toggles the section and flips its arrow icon to match the new state.
                if (isReserveFilterNowVisible)
                {
                    reserveFilterNowImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                    reserveFilterNowContainer.setVisibility(View.GONE);
                    isReserveFilterNowVisible = false;
                }
                else if (!isReserveFilterNowVisible)
                {
                    reserveFilterNowImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
                    reserveFilterNowContainer.setVisibility(View.VISIBLE);
                    isReserveFilterNowVisible = true;
                }
                break;
            case R.id.ReserveFilterSearch:
                try {
                    // Reads the filter fields as month name, day, comma, year and a 1-24 hour
                    // clock in US English, so the date text must use English month abbreviations
                    // for the parse to succeed.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy kk:mm", Locale.US);
                    Date d1 = sdf.parse(startDate.getText().toString() + " " + startTime.getText().toString());
                    Date d2 = sdf.parse(endDate.getText().toString() + " " + endTime.getText().toString());
                    // An end equal to or earlier than the start shows the alert and sends no
                    // request.
                    if (!d1.before(d2))
                    {
                        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                        alert.setPositiveButton(getResources().getString(R.string.ok), null);
                        alert.setMessage(getString(R.string.dates_checked));
                        alert.setCancelable(false);
                        alert.show();
                    }
                    else
                    {
                        map.clear();
                        map.animateCamera(CameraUpdateFactory.zoomTo(2.0F));
                        progressBar.setVisibility(View.VISIBLE);
                        reserveFilterContainer.setVisibility(View.GONE);
                        isReserveFilterVisible = false;
                        vehiclesContainer.setVisibility(View.GONE);


                        // Uses the device coordinates when both are known and otherwise sends 0.0,
                        // 0.0; as elsewhere, longitude is passed first.
                        if (Extensions.isNotNullOrEmpty(currentLat) && Extensions.isNotNullOrEmpty(currentLng)) {

                            GetLocationsByAvailableVehiclesRequest.CurrentLocation currentLocation = new GetLocationsByAvailableVehiclesRequest.CurrentLocation(Double.parseDouble(currentLng), Double.parseDouble(currentLat));
                            GetLocationsByAvailableVehiclesRequest request = new GetLocationsByAvailableVehiclesRequest(0, 0, startDate.getText().toString() + " " + startTime.getText().toString(), endDate.getText().toString() + " " + endTime.getText().toString(), currentLocation);
                            new GetLocationsByAvailableVehiclesCallBack(this, request);
                        } else {
                            GetLocationsByAvailableVehiclesRequest.CurrentLocation currentLocation = new GetLocationsByAvailableVehiclesRequest.CurrentLocation(0.0, 0.0);
                            GetLocationsByAvailableVehiclesRequest request = new GetLocationsByAvailableVehiclesRequest(0, 0, startDate.getText().toString() + " " + startTime.getText().toString(), endDate.getText().toString() + " " + endTime.getText().toString(), currentLocation);
                            new GetLocationsByAvailableVehiclesCallBack(this, request);
                        }
                    }
                    }
                catch (Exception e){
                    // A parse failure of either date shows the exception text instead of
                    // searching.
                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ReserveVehiclesFAB:
                {
                    Intent intent = new Intent(getActivity(), VehiclesActivity.class);
                    Gson gson = new Gson();
                    // Serializes the latest filtered result so VehiclesActivity can read it from
                    // VehiclesResponse, while the four filter strings go along as intent extras.
                    String json = gson.toJson(this.response);
                    vehiclesResponse.setVehiels(json);
                    intent.putExtra("StartDate", startDate.getText().toString());
                    intent.putExtra("StartTime", startTime.getText().toString());
                    intent.putExtra("EndDate", endDate.getText().toString());
                    intent.putExtra("EndTime", endTime.getText().toString());
                    startActivity(intent);
                }
                break;

            case R.id.TimeoutRetry:
                // Swaps the timeout view back out with mode 4 before the whole flow restarts from
                // the customer check.
                Extensions.ReplaceContainers(4, timeoutContainer, null, mainContainer, progressBar);

                // Check customer
                new GetCustomerCallBack(this, null, new GetCustomerRequest(loginPreference.getCustomerID()));

                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        // Switch on shows the Today, Tomorrow and calendar buttons; switch off shows the start and
        // end date-time fields. Exactly one of the two sections is visible afterwards.
        if (b)
        {
            reserveFilterBrowseByDayTrue.setVisibility(View.VISIBLE);
            reserveFilterBrowseByDayFalse.setVisibility(View.GONE);
        }
        else if (!b)
        {
            reserveFilterBrowseByDayFalse.setVisibility(View.VISIBLE);
            reserveFilterBrowseByDayTrue.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the fetched customer in order: a missing address, a missing license number, or no
     * credit cards on an account that is not direct-bill each show the same non-approved dialog.
     * Only when all three checks pass is the registration flag on MainActivity set. Any exception
     * while reading the response becomes a toast.
     */
    public void checkCustomerInfo(GetCustomerResponse customerResponse)
    {
        try
        {

                if (!Extensions.isNotNullOrEmpty(customerResponse.getResult().getCustomerInfo().getAddress()))
                {
                    Extensions.Dialog(getContext(), getString(R.string.non_approved));
                }
                else if (!Extensions.isNotNullOrEmpty(customerResponse.getResult().getCustomerInfo().getLicenseNumber()))
                {
                    Extensions.Dialog(getContext(), getString(R.string.non_approved));
                }
                else if ((customerResponse.getResult().getCustomerCreditCards() == null) && !(new LoginPreference(getActivity()).getIsDirectBill()))
                {
                    Extensions.Dialog(getContext(), getString(R.string.non_approved));
                }

                else
                {
                    MainActivity.isRegistrationCompleted = true;
                }

        }
        catch (Exception e)
        {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Runs after the checks whatever their result, even after an exception, so the Today
        // lookup for the stored location always follows. It sits outside the try, so a non-numeric
        // location ID throws out of this method.
        new GetLocationCurrentDateTimeCallBack(this, new GetLocationCurrentDateTimeRequest(Integer.parseInt(loginPreference.getLocationID())), 1);
    }


    /**
     * Turns a base date-time from the pickers into a one-hour booking window, sends the search,
     * then writes the window back into the filter fields. For option 1, a base of 10:00 AM becomes
     * a start of 10:30 AM and an end of 11:30 AM. For option 2, the start is 24.5 hours later,
     * 10:30 AM the next day, and the end is 11:30 AM. Any other option leaves the end date empty.
     */
    public void CallGetLocationsByAvailableVehicles(int option, String bookingDate)
    {
        try {
            String bookingEndDate = "";
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
            switch (option)
            {
                case 1:
                    Date d = sdf.parse(bookingDate);
                    // Adds 30 minutes, in milliseconds, to the base time; the result is formatted
                    // and parsed again before the one-hour end is added.
                    d.setTime(d.getTime() + 1800000);
                    bookingDate = sdf.format(d);

                    d = sdf.parse(bookingDate);
                    d.setTime(d.getTime() + 3600000);
                    bookingEndDate = sdf.format(d);

                    break;
                case 2:
                    Date d1 = sdf.parse(bookingDate);
                    // Adds 24.5 hours, that is 86,400,000 plus 1,800,000 milliseconds, to move the
                    // start to the next day.
                    d1.setTime(d1.getTime() + 88200000);
                    bookingDate = sdf.format(d1);

                    d1 = sdf.parse(bookingDate);
                    d1.setTime(d1.getTime() + 3600000);
                    bookingEndDate = sdf.format(d1);

                    break;
            }

            if (Extensions.isNotNullOrEmpty(currentLat) && Extensions.isNotNullOrEmpty(currentLng)) {

                GetLocationsByAvailableVehiclesRequest.CurrentLocation currentLocation = new GetLocationsByAvailableVehiclesRequest.CurrentLocation(Double.parseDouble(currentLng), Double.parseDouble(currentLat));
                GetLocationsByAvailableVehiclesRequest request = new GetLocationsByAvailableVehiclesRequest(0, 0, bookingDate, bookingEndDate, currentLocation);
                new GetLocationsByAvailableVehiclesCallBack(this, request);
            } else {
                GetLocationsByAvailableVehiclesRequest.CurrentLocation currentLocation = new GetLocationsByAvailableVehiclesRequest.CurrentLocation(0.0, 0.0);
                GetLocationsByAvailableVehiclesRequest request = new GetLocationsByAvailableVehiclesRequest(0, 0, bookingDate, bookingEndDate, currentLocation);
                new GetLocationsByAvailableVehiclesCallBack(this, request);
            }
            // Splits the formatted window on spaces into date, clock time and AM/PM, so the filter
            // fields show the same range that was sent.
            startDate.setText(Extensions.FormatDateToEU(bookingDate.split(" ")[0]));
            startTime.setText(Extensions.FormatTimeToEU(bookingDate.split(" ")[1] + " " + bookingDate.split(" ")[2]));

            endDate.setText(Extensions.FormatDateToEU(bookingEndDate.split(" ")[0]));
            endTime.setText(Extensions.FormatTimeToEU(bookingEndDate.split(" ")[1] + " " + bookingEndDate.split(" ")[2]));

        }
        catch (Exception e){
            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Receives the search answer and drops every location whose app location type, trimmed and
     * compared without regard to case, is None or Self Service. It stores the rest in response,
     * pins them on the map and fills the child list. When nothing is left it shows the error view
     * with No Vehicles Found. In both cases the progress bar is hidden at the end.
     */
    public void onGetLocationsByAvailableVehiclesCallBack(GetLocationsByAvailableVehicles getLocationsByAvailableVehicles)
    {

        List<Result> result = new ArrayList<>();
        Log.e("test", "size after" + getLocationsByAvailableVehicles.getResult().size());
        for (int i=0; i < getLocationsByAvailableVehicles.getResult().size(); i++)
        {
            if (!getLocationsByAvailableVehicles.getResult().get(i).getLocationDto().getLocationTypeApp().trim().equalsIgnoreCase("None")
            && !getLocationsByAvailableVehicles.getResult().get(i).getLocationDto().getLocationTypeApp().trim().equalsIgnoreCase("Self Service"))
            {
                result.add(getLocationsByAvailableVehicles.getResult().get(i));
            }
        }
        // The filtered list replaces the one inside the response object, so response, the marker
        // tags and the child list all index into the same filtered list.
        getLocationsByAvailableVehicles.setResult(result);
        this.response = getLocationsByAvailableVehicles;
        Log.e("test", "size before" + getLocationsByAvailableVehicles.getResult().size());
        if (getLocationsByAvailableVehicles.getResult().size() > 0) {
            for (int i = 0; i < getLocationsByAvailableVehicles.getResult().size(); i++) {
                // A pin is added only when both coordinates are non-empty strings
                // (Objects.toString turns null into "") and the result carries a
                // vehicles-with-rate object.
                if (Extensions.isNotNullOrEmpty(Objects.toString(getLocationsByAvailableVehicles.getResult().get(i).getLocationDto().getLocationPoint().getLatitude(), ""))
                        && Extensions.isNotNullOrEmpty(Objects.toString(getLocationsByAvailableVehicles.getResult().get(i).getLocationDto().getLocationPoint().getLongitude(), ""))) {
                    if (getLocationsByAvailableVehicles.getResult().get(i).getAvailableVehiclesWithRateDto() != null) {
                        LatLng latLng = new LatLng(Double.parseDouble(getLocationsByAvailableVehicles.getResult().get(i).getLocationDto().getLocationPoint().getLatitude().toString()),
                                Double.parseDouble(getLocationsByAvailableVehicles.getResult().get(i).getLocationDto().getLocationPoint().getLongitude().toString()));

                        Marker marker = map.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin))
                                .title(getLocationsByAvailableVehicles.getResult().get(i).getLocationDto().getLocationName())
                        );
                        // The tag is the result's index in the filtered list, not a count of pins,
                        // so skipped results leave gaps in the tags.
                        marker.setTag(i);
                    }
                }
            }


            // The camera goes to the first result's point when it has one, even when that result
            // got no marker.
            if (Extensions.isNotNullOrEmpty(Objects.toString(getLocationsByAvailableVehicles.getResult().get(0).getLocationDto().getLocationPoint().getLatitude(), ""))
                    && Extensions.isNotNullOrEmpty(Objects.toString(getLocationsByAvailableVehicles.getResult().get(0).getLocationDto().getLocationPoint().getLongitude(), "")))
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(getLocationsByAvailableVehicles.getResult().get(0).getLocationDto().getLocationPoint().getLatitude().toString()),
                    Double.parseDouble(getLocationsByAvailableVehicles.getResult().get(0).getLocationDto().getLocationPoint().getLongitude().toString())),
                    15.0F));
            // Saves the first result's email, city, country and phone as the location details,
            // whichever result the camera ends up on.
            new GetLocationDetailsPreference(getContext()).setEmail(getLocationsByAvailableVehicles.getResult().get(0).getLocationDto().getLocationEmail());
            new GetLocationDetailsPreference(getContext()).setCity(getLocationsByAvailableVehicles.getResult().get(0).getLocationDto().getLocationCity());
            new GetLocationDetailsPreference(getContext()).setCountry(getLocationsByAvailableVehicles.getResult().get(0).getLocationDto().getLocationCountry());
            new GetLocationDetailsPreference(getContext()).setLocationPhoneNumber(getLocationsByAvailableVehicles.getResult().get(0).getLocationDto().getLocationPhone());

            vehiclesContainer.setVisibility(View.VISIBLE);
            // Hands the whole filtered response to the child list together with the four filter
            // strings as they stand now.
            reserveLocationsFragment.addLocation(getLocationsByAvailableVehicles, startDate.getText().toString(), startTime.getText().toString(), endDate.getText().toString(), endTime.getText().toString());

        }
        else {
            onReserveError("No Vehicles Found");
        }
        progressBar.setVisibility(View.INVISIBLE);
    }


    public void onReserveError(String error)
    {
        // Swaps in the timeout container with mode 1 and shows the given message; the retry link
        // in that view restarts from the customer check.
        Extensions.ReplaceContainers(1, timeoutContainer, null,  mainContainer, progressBar);
        tvError.setText(error);
    }


    /**
     * Asks for a location only when the GPS provider is enabled, and uses the fused client's last
     * known fix instead of a fresh update, so the answer can be null even with GPS on.
     */
    public void getDeviceLocation()
    {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            try {
                Log.i("oooooooooo get D L ", "kkkkkkkkkk");
                FusedLocationProviderClient fusedLocationProviderClient =
                        LocationServices.getFusedLocationProviderClient(getContext());

                // The listener is tied to the activity, so the Play services library drops it if
                // the activity stops before the fix arrives.
                fusedLocationProviderClient.getLastLocation().addOnSuccessListener(getActivity(),

                        new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location)
                            {
                                // With a fix, the camera jumps to it at zoom 15, the blue location
                                // dot is turned on without its button, and the coordinates are
                                // saved as strings for later searches.
                                if (location != null)
                                {
                                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                            location.getLongitude()), 15.0F));
                                    map.setMyLocationEnabled(true);
                                    map.getUiSettings().setMyLocationButtonEnabled(false);

                                    currentLat = Double.toString(location.getLatitude());
                                    currentLng = Double.toString(location.getLongitude());

                                    Log.i("ddddddddd", "hhjhjh");
                                    Log.i("ddddddddd", currentLat.toString());
                                    Log.i("ddddddddd", currentLng.toString());



                                }
                                else
                                {
                                    Toast.makeText(getContext(), "Couldn't get the device location", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
            catch (SecurityException e)
            {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
        else
        {
            Toast.makeText(getContext(), "Please enable the location service", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Animates the camera to the given point at the same zoom of 15 used by the other camera
     * moves.
     */
    public void moveCameraToLocationPosition(LatLng latLng)
    {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
    }

    /**
     * Maps the Calendar.AM_PM field value to the AM or PM marker that the hh:mm a pattern in
     * CallGetLocationsByAvailableVehicles reads. Any value other than Calendar.AM or Calendar.PM
     * gives null.
     */
    public String AM_PM(int i)
    {
        switch (i)
        {
            case Calendar.AM:
                return "AM";
            case Calendar.PM:
                return "PM";
            default:
                return null;
        }
    }

}
