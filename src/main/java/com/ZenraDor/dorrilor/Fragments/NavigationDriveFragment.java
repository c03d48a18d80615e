/*
 * Shows the customer's current car-share reservation or rental: it loads active reservations,
 * keeps only car-share ones, and fills a map, vehicle card and trip controls from the first one
 * left. Requests start when callback objects are built with this fragment. The public
 * on...CallBack methods then take the results and update the views and the shared fields response,
 * EndDate and EndDateTime. A zero rental id means the reservation has not started, so the screen
 * offers Start Trip; a non-zero id offers End Trip with lock and unlock. Credit-card dialogs built
 * here send their buttons back through the same onClick switch.
 */
package com.ZenraDor.dorrilor.Fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.DamageActivity;
import com.ZenraDor.dorrilor.Activities.DamagesActivity;
import com.ZenraDor.dorrilor.Activities.LocationDetailsActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.CallBacks.GetActiveReservationsCallBack;
import com.ZenraDor.dorrilor.CallBacks.GetCheckIfRentalCanStartCallBack;
import com.ZenraDor.dorrilor.CallBacks.LockVehicleCallBack;
import com.ZenraDor.dorrilor.CallBacks.RemoteStartVehicleCallBack;
import com.ZenraDor.dorrilor.CallBacks.UnLockVehicleCallBack;
import com.ZenraDor.dorrilor.CallBacks.UpdateAgreementCallBack;
import com.ZenraDor.dorrilor.CallBacks.UpdateReservationCallBack;
import com.ZenraDor.dorrilor.Models.Requests.CustomerCreditCardDto;
import com.ZenraDor.dorrilor.Models.Requests.GetActiveReservationsRequest;
import com.ZenraDor.dorrilor.Models.Requests.UpdateAgreementRequest;
import com.ZenraDor.dorrilor.Models.Requests.UpdateReservationRequest;
import com.ZenraDor.dorrilor.Models.Responses.CheckIfRentalCanStartResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetActiveReservation.GetActiveReservationsResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetActiveReservation.ReservationList;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorrilor.hertz.callBacks.UpdateCustomerAndAddCredit;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NavigationDriveFragment extends Fragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnMapReadyCallback {

    /**
     * Each small progress bar sits next to the control it belongs to; progressBar is the
     * full-screen loader handed to Extensions.ReplaceContainers.
     */
    public ProgressBar progressBar, extendTripProgress, honkProgress, lockProgress, unlockProgress;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout timeoutContainer, noActiveReservationFoundContainer, mainContainer;
    TextView tvRetry, tvError, endDate, DropOffLocation, makeModelYear, licensePlate, vehicleName, ableMessage;
    Button search, startEndTrip;
    LinearLayout extendTrip, locationDetails, arDirection, lockContainer, unlockContainer;
    ImageView vehicleImage, damages, honk, lock, unlock;

    /**
     * Holds the filtered response from the last successful load. It is assigned only when at least
     * one car-share reservation is left, so every handler that reads get(0) depends on a load
     * having succeeded first.
     */
    GetActiveReservationsResponse response;
    /**
     * EndDate is the date part of the drop-off time, which the date picker splits on "/" as
     * month/day/year. EndDateTime is built step by step across the date and time pickers. type
     * keeps the last end-rental call type so the dialog's anonymous listener can read it later.
     */
    String EndDateTime, EndDate, type;
    /**
     * hasArguments makes the response passed in the arguments be used only once. setRefreshing
     * stays false until the first load has been triggered, so that load shows no swipe spinner.
     */
    boolean hasArguments = false, setRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_navigation_drive, container, false);

        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.DriveSwipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.DriveProgressBar);

        timeoutContainer = (RelativeLayout) rootView.findViewById(R.id.TimeoutContainer);
        tvError = (TextView) rootView.findViewById(R.id.TimeoutError);
        tvRetry = (TextView) rootView.findViewById(R.id.TimeoutRetry);
        // The retry text, search button and the other listeners below all go to this fragment's
        // single onClick switch on the view id.
        tvRetry.setOnClickListener(this);

        noActiveReservationFoundContainer = (RelativeLayout) rootView.findViewById(R.id.DriveNoActiveReservationFoundContainer);
        search = (Button) rootView.findViewById(R.id.DriveSearch);
        search.setOnClickListener(this);

        mainContainer = (RelativeLayout) rootView.findViewById(R.id.MainContainer);
        endDate = (TextView) rootView.findViewById(R.id.DriveEndDate);
        DropOffLocation = (TextView) rootView.findViewById(R.id.DriveDropOffLocation);

        makeModelYear = (TextView) rootView.findViewById(R.id.DriveVehicleMakeModelYear);
        licensePlate = (TextView) rootView.findViewById(R.id.DriveLicensePlate);
        vehicleName = (TextView) rootView.findViewById(R.id.DriveVehicleName);

        extendTrip = (LinearLayout) rootView.findViewById(R.id.DriveExtendTrip);
        extendTrip.setOnClickListener(this);
        extendTripProgress = (ProgressBar) rootView.findViewById(R.id.DriveExtendTripProgressBar);
        locationDetails = (LinearLayout) rootView.findViewById(R.id.DriveLocationDetails);
        locationDetails.setOnClickListener(this);
        arDirection = (LinearLayout) rootView.findViewById(R.id.DriveARDirection);
        arDirection.setOnClickListener(this);

        vehicleImage = (ImageView) rootView.findViewById(R.id.DriveVehicleImage);

        lockContainer = (LinearLayout) rootView.findViewById(R.id.DriveLockContainer);
        unlockContainer = (LinearLayout) rootView.findViewById(R.id.DriveUnlockContainer);
        damages = (ImageView) rootView.findViewById(R.id.DriveDamages);
        damages.setOnClickListener(this);

        honk = (ImageView) rootView.findViewById(R.id.DriveHonk);
        honk.setOnClickListener(this);
        honkProgress = (ProgressBar) rootView.findViewById(R.id.DriveHonkProgressBar);

        lock = (ImageView) rootView.findViewById(R.id.DriveLock);
        lock.setOnClickListener(this);
        lockProgress = (ProgressBar) rootView.findViewById(R.id.DriveLockProgressBar);

        unlock = (ImageView) rootView.findViewById(R.id.DriveUnLock);
        unlock.setOnClickListener(this);
        unlockProgress = (ProgressBar) rootView.findViewById(R.id.DriveUnlockProgressBar);

        ableMessage = (TextView) rootView.findViewById(R.id.DriveAbleMessage);
        startEndTrip = (Button) rootView.findViewById(R.id.DriveStartEndTrip);
        startEndTrip.setOnClickListener(this);

        // The AR direction entry is hidden on devices below Android N (API 24).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            arDirection.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the whole menu means no options items show while this fragment is visible.
        menu.clear();
    }

    /**
     * On the first resume, a response passed in the arguments is shown directly and no request is
     * made. Every later resume, and any resume without that argument, fetches fresh data through
     * onRefresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null && getArguments().getParcelable("GetActiveReservationsResponse") != null && !hasArguments) {
            onGetActiveReservationsCallBack((GetActiveReservationsResponse) getArguments().getParcelable("GetActiveReservationsResponse"));
            hasArguments = true;
            // After the first display, later refreshes show the swipe spinner.
            setRefreshing = true;
        } else
            onRefresh();
    }

    /**
     * Called once getMapAsync, requested after a successful load, has a map ready. It reads the
     * first reservation's location point from the stored response.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (response.getResult().getReservationList().size() > 0 && response.getResult().getReservationList() != null &&
                Extensions.isNotNullOrEmpty(response.getResult().getReservationList().get(0).getLocation().getLocationPoint().getLatitude().toString()) &&
                Extensions.isNotNullOrEmpty(response.getResult().getReservationList().get(0).getLocation().getLocationPoint().getLongitude().toString())) {
            BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.pin);
            Bitmap bitmap = bitmapdraw.getBitmap();
            // Scales the pin drawable to a fixed 100 by 120 pixel marker, whatever the size of the
            // source bitmap.
            Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap, 100, 120, false);//scale height and width of picture

            LatLng latLng = new LatLng(response.getResult().getReservationList().get(0).getLocation().getLocationPoint().getLatitude(),
                    response.getResult().getReservationList().get(0).getLocation().getLocationPoint().getLongitude());
            googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
            // Zoom level 15 is close enough to show the surrounding streets.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.DriveDamages:
                // Damage screens receive the whole stored response as a parcelable extra.
                startActivity(new Intent(getContext(), DamageActivity.class).putExtra("GetActiveReservationsResponse", response));
                break;
            case R.id.DriveExtendTrip:
                // Two steps: the date picker's callback opens a time picker, and the time picker's
                // callback sends the update. DatePicker months are zero-based, hence monthOfYear +
                // 1 here and the - 1 when the picker is first set up.
                DatePickerDialog dpd = new DatePickerDialog(getContext(), (view1, year, monthOfYear, dayOfMonth) -> {
                    EndDateTime = Extensions.FormatDateToEU((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);

                    TimePickerDialog tpd = new TimePickerDialog(getContext(), (view11, hourOfDay, minute) -> {

                        extendTripProgress.setVisibility(View.VISIBLE);

                        // ConcatZero pads single digits so hour 9 and minute 5 are appended as
                        // 09:05.
                        EndDateTime += " " + Extensions.ConcatZero(hourOfDay) + ":" + Extensions.ConcatZero(minute);

                        // A rental id of 0 means the trip has not started, so the reservation's
                        // end is changed and its pick-up time is sent again unchanged. Otherwise
                        // the running rental agreement gets the new end time.
                        if (response.getResult().getRentalId() == 0) {
                            new UpdateReservationCallBack(
                                    this, null, new UpdateReservationRequest(
                                    Extensions.FormatDateTimeToTimeZone(response.getResult().getReservationList().get(0).getPickUpDateTime()),
                                    Extensions.FormatDateTimeToTimeZone(Extensions.FormatDateTimeToEU(EndDateTime)),
                                    response.getResult().getReservationList().get(0).getReservationId(), 1));
                        } else
                            new UpdateAgreementCallBack(this, new UpdateAgreementRequest(response.getResult().getRentalId(), Extensions.FormatDateTimeToTimeZone(EndDateTime)));
                    }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                    tpd.show();

                }, Integer.parseInt(EndDate.split("/")[2]), Integer.parseInt(EndDate.split("/")[0]) - 1, Integer.parseInt(EndDate.split("/")[1]));

                // Dates before the current end date cannot be picked, so a trip can only be
                // extended, not shortened.
                dpd.getDatePicker().setMinDate(Extensions.ConvertDateToMilliSeconds(EndDate));

                dpd.show();

                break;
            case R.id.DriveHonk:
                new RemoteStartVehicleCallBack(this, response.getResult().getReservationList().get(0).getVehicle().getVehicleId());

                break;
            case R.id.DriveLocationDetails:
                startActivity(new Intent(getContext(), LocationDetailsActivity.class).putExtra("VehicleDetailsInfo", response.getResult().getReservationList().get(0).getPickUpLocation()));
                break;
            case R.id.DriveLock:
                new LockVehicleCallBack(this, response.getResult().getReservationList().get(0).getVehicle().getVehicleId());
                break;
            case R.id.DriveSearch:
                ((MainActivity) getActivity()).navigateToReserveFragment();
                break;
            case R.id.DriveStartEndTrip:

                Intent intent = new Intent(getActivity(), DamagesActivity.class);

                // The role is chosen by comparing the button's label with the string resources set
                // in onGetActiveReservationsCallBack and onStartRentalCallBack. A label that
                // matches neither starts nothing.
                if (startEndTrip.getText().toString().equals(getString(R.string.start_trip))) {
                    intent.putExtra("Role", "StartRental");
                    intent.putExtra("GetActiveReservationResponse", response);
                    startActivity(intent);
                } else if (startEndTrip.getText().toString().equals(getString(R.string.end_trip))) {
                    intent.putExtra("Role", "EndRental");
                    intent.putExtra("GetActiveReservationResponse", response);
                    startActivity(intent);
                }
                break;
            case R.id.DriveUnLock:
                new UnLockVehicleCallBack(this, response.getResult().getReservationList().get(0).getVehicle().getVehicleId());
                break;
            case R.id.TimeoutRetry:
                onRefresh();
                break;
            // These three ids belong to views in the credit-card dialogs, which register this
            // fragment as their click listener.
            case R.id.bt_updateCredit:
                updateCreditCardAndEndRental();
                break;
            case R.id.bt_close:
                alertDialogCC.dismiss();
                break;
            case R.id.bt_try_again:
                messageDialogCC.dismiss();
                break;
        }
    }

    /**
     * Starts a reload for the customer id stored in LoginPreference. The spinner only appears from
     * the second call onward, because setRefreshing is raised after the request is made.
     */
    @Override
    public void onRefresh() {
        if (setRefreshing)
            swipeRefreshLayout.setRefreshing(true);

        new GetActiveReservationsCallBack(this, new GetActiveReservationsRequest(new LoginPreference(getContext()).getCustomerID()));

        setRefreshing = true;
    }

    /**
     * Success handler for the active-reservations request. It filters the list, picks the
     * container to show, and sets up the trip controls from the first remaining reservation.
     */
    public void onGetActiveReservationsCallBack(GetActiveReservationsResponse response) {
        swipeRefreshLayout.setRefreshing(false);

        // Walks the list backwards so that a removal does not shift any index still to be checked.
        // With three entries, removing index 2 leaves indices 1 and 0 in place.
        for (int i = response.getResult().getReservationList().size() - 1; i >= 0; i--)
            if (!response.getResult().getReservationList().get(i).getLocation().getLocationTypeApp().equals("Car Share"))
                response.getResult().getReservationList().remove(response.getResult().getReservationList().get(i));

        if (response.getResult().getReservationList() != null && response.getResult().getReservationList().size() > 0) {
            this.response = response;

            // The number picks which container ReplaceContainers shows: 1 on the error path, 2
            // when no reservation is left, and 3 here for the main card.
            Extensions.ReplaceContainers(3, timeoutContainer, noActiveReservationFoundContainer, mainContainer, progressBar);

            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

            // Keeps only the text before the first space, the date part, for the extend-trip
            // picker.
            EndDate = response.getResult().getReservationList().get(0).getDropOffDateTime().split(" ")[0];
            endDate.setText(Extensions.FormatDateTimeToEU(response.getResult().getReservationList().get(0).getDropOffDateTime()));
            DropOffLocation.setText(response.getResult().getReservationList().get(0).getDropOffLocation().getLocationName());

            // An empty image URL leaves the image view as it is rather than asking Picasso to load
            // it.
            if (!response.getResult().getReservationList().get(0).getVehicle().getVehicleImage().equals(""))
                Picasso.get().load(response.getResult().getReservationList().get(0).getVehicle().getVehicleImage()).into(vehicleImage);

            makeModelYear.setText(response.getResult().getReservationList().get(0).getVehicle().getMakeName() +
                    " " + response.getResult().getReservationList().get(0).getVehicle().getModelName() +
                    " " + response.getResult().getReservationList().get(0).getVehicle().getYearMade());
            licensePlate.setText(response.getResult().getReservationList().get(0).getVehicle().getPlateNumber());
            vehicleName.setText(response.getResult().getReservationList().get(0).getVehicle().getVehicleName());

            // A non-zero rental id means the trip is already running: lock and unlock are shown
            // and the button ends the trip. Otherwise the button stays hidden until the can-start
            // check or compareDates makes it visible.
            if (response.getResult().getRentalId() != 0) {
                lockContainer.setVisibility(View.VISIBLE);
                unlockContainer.setVisibility(View.VISIBLE);
                startEndTrip.setBackgroundColor(getResources().getColor(R.color.colorOrange));
                startEndTrip.setText(getString(R.string.end_trip));
                startEndTrip.setVisibility(View.VISIBLE);
            } else {
                lockContainer.setVisibility(View.GONE);
                unlockContainer.setVisibility(View.GONE);
                startEndTrip.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                startEndTrip.setText(getString(R.string.start_trip));
                startEndTrip.setVisibility(View.GONE);

                new GetCheckIfRentalCanStartCallBack(this, response.getResult().getReservationList().get(0).getReservationId());
            }

            // Runs for both branches. For a running rental, a current time on or after pick-up
            // simply keeps the button visible.
            compareDates(response.getResult().getReservationList().get(0).getPickUpLocation().getLocationCurrentDateTime(),
                    response.getResult().getReservationList().get(0).getPickUpDateTime());
        } else
            Extensions.ReplaceContainers(2, timeoutContainer, noActiveReservationFoundContainer, mainContainer, progressBar);
    }

    /**
     * Failure overload: shows the timeout container with the message, and its retry text calls
     * onRefresh again.
     */
    public void onGetActiveReservationsCallBack(String message) {
        swipeRefreshLayout.setRefreshing(false);

        Extensions.ReplaceContainers(1, timeoutContainer, noActiveReservationFoundContainer, mainContainer, progressBar);

        tvError.setText(message);
    }

    /**
     * Both strings are parsed with the US 12-hour pattern, so a value like 02:30 PM reads
     * correctly whatever the device locale. If the pick-up is still ahead, lock and unlock are
     * hidden and the start time is shown. Otherwise the start/end button is shown.
     */
    private void compareDates(String currentDateTime, String pickUpDateTime) {
        try {

            SimpleDateFormat parser = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);

            Date pickUpDate = parser.parse(pickUpDateTime);
            Date currentDate = parser.parse(currentDateTime);


            if (currentDate.before(pickUpDate)) {
                lockContainer.setVisibility(View.GONE);
                unlockContainer.setVisibility(View.GONE);
                ableMessage.setVisibility(View.VISIBLE);
                ableMessage.setText(getContext().getString(R.string.start_your_rental) + "\n" + Extensions.FormatDateTimeToEU(pickUpDateTime));

            } else
                startEndTrip.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ableMessage.setVisibility(View.VISIBLE);
            ableMessage.setText(ex.getMessage());
        }
    }

    /**
     * Success handler for either end-time update. It writes the new end into the view and into the
     * stored reservation, so that screens opened later with response see it too.
     */
    public void onUpdateEndTime(String s) {
        Toast.makeText(getContext(), R.string.succeeded, Toast.LENGTH_SHORT).show();

        endDate.setText(EndDateTime);
        response.getResult().getReservationList().get(0).setDropOffDateTime(EndDateTime);
        // Rebuilds EndDate from the first three space-separated tokens of EndDateTime, so the next
        // extend-trip picker opens at, and is limited by, the new end date.
        EndDate = Extensions.FormatDateToUS(EndDateTime.split(" ")[0] + " " + EndDateTime.split(" ")[1] + " " + EndDateTime.split(" ")[2]);

    }

    /**
     * Switches the controls to the running-rental state at once, then reloads so the rental id
     * from the server replaces the stale one.
     */
    public void onStartRentalCallBack() {
        Toast.makeText(getActivity(), R.string.rental_started, Toast.LENGTH_LONG).show();
        lockContainer.setVisibility(View.VISIBLE);
        unlockContainer.setVisibility(View.VISIBLE);
        startEndTrip.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        startEndTrip.setText(getString(R.string.end_trip));
        onRefresh();
    }

    /**
     * Result of the can-start check made for a not-yet-started reservation. When it is refused,
     * the server's description is shown instead of the button.
     */
    public void onGetCheckIfRentalCanStartCallBack(CheckIfRentalCanStartResponse getCheckIfRentalCanStartResponse) {
        if (!getCheckIfRentalCanStartResponse.getState()) {
            lockContainer.setVisibility(View.GONE);
            unlockContainer.setVisibility(View.GONE);
            ableMessage.setVisibility(View.VISIBLE);
            ableMessage.setText(getCheckIfRentalCanStartResponse.getDescription());
        } else
            startEndTrip.setVisibility(View.VISIBLE);
    }

    /**
     * Credit-card dialog state. The EditTexts are set again by each showUpdateCreditDialog call
     * and read by updateCreditCardAndEndRental, so that method is only reached from the dialog's
     * own update button.
     */
    AlertDialog alertDialogCC;
    EditText ccName, ccNumber, ccEXMonth, ccEXYear, ccCVV;
    Button btUpdate, btClose;
    boolean validCredit = true;

    /**
     * An "endRental" type shows a plain, non-cancelable message whose only button leads to the
     * card form. Any other type shows the invalid-card layout, with update and try-again buttons.
     */
    public void onEndRentalCallBack(String typeCall, String description) {
        type = typeCall;
        if (type.equals("endRental")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(description).setCancelable(false).setPositiveButton(R.string.update_credit, (dialog, which) -> {
                        // Both dismiss and cancel are called before the card form opens, so only
                        // the new dialog stays on screen.
                        dialog.dismiss();
                        dialog.cancel();
                        showUpdateCreditDialog(typeCall);
                    }
            );
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View view = getLayoutInflater().inflate(R.layout.invalid_credit_card_pop_up, null);
            TextView tv_description = view.findViewById(R.id.tv_invalid_cc);
            tv_description.setText(description);
            Button bt_update = view.findViewById(R.id.bt_update);
            Button bt_try_again = view.findViewById(R.id.bt_try_again);

            bt_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field type, not the parameter, so it uses the value stored when
                    // this dialog was built.
                    showUpdateCreditDialog(type);
                }
            });

            bt_try_again.setOnClickListener(this);

            builder.setView(view);
            // Kept in a field so the shared onClick can dismiss it when try again is pressed.
            messageDialogCC = builder.create();
            messageDialogCC.setCancelable(false);
            messageDialogCC.show();
        }
    }

    AlertDialog messageDialogCC;

    public void showUpdateCreditDialog(String typeCall) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.update_credit_layout, null);
        ccName = view.findViewById(R.id.et_ccName);
        ccNumber = view.findViewById(R.id.et_ccNumber);
        ccEXMonth = view.findViewById(R.id.et_ccEXMonth);
        ccEXYear = view.findViewById(R.id.et_ccEXYear);
        ccCVV = view.findViewById(R.id.et_ccCVV);
        btUpdate = view.findViewById(R.id.bt_updateCredit);
        btClose = view.findViewById(R.id.bt_close);

        // Starting a rental labels the close button Cancel; other types keep the layout's own
        // label.
        if (typeCall.equals("startRental")) {
            btClose.setText(R.string.cancel);
        }

        btClose.setOnClickListener(this);
        btUpdate.setOnClickListener(this);

        builder.setView(view);
        // Non-cancelable: it closes only through the close button or a valid update.
        alertDialogCC = builder.create();
        alertDialogCC.setCancelable(false);
        alertDialogCC.show();
    }

    /**
     * Every check runs, with no early return, so all empty or bad fields get their error marks at
     * once. The dialog stays open until all checks pass.
     */
    private void updateCreditCardAndEndRental() {
        validCredit = true;

        //Validations Credit Card
        if (ccName.getText().length() == 0) {
            ccName.setError(getString(R.string.enter_name));
            validCredit = false;
        }
        if (ccNumber.getText().length() == 0) {
            ccNumber.setError(getString(R.string.enter_num));
            validCredit = false;
        }
        if (ccCVV.getText().length() == 0) {
            ccCVV.setError(getString(R.string.enter_cvv));
            validCredit = false;
        }
        if (ccEXMonth.getText().length() == 0) {
            ccEXMonth.setError(getString(R.string.enter_month));
            validCredit = false;
        } else {
            // The month must lie between 1 and 12: 0 and 13 are both rejected.
            if ((Integer.parseInt(ccEXMonth.getText().toString()) > 12) || (Integer.parseInt(ccEXMonth.getText().toString()) < 1)) {
                ccEXMonth.setError(getString(R.string.invalid_month));
                validCredit = false;
            }
        }
        if (ccEXYear.getText().length() == 0) {
            ccEXYear.setError(getString(R.string.enter_year));
            validCredit = false;
        } else {
            // Year values below 21 are rejected.
            if (Integer.parseInt(ccEXYear.getText().toString()) < 21) {
                ccEXYear.setError(getString(R.string.invalid_year));
                validCredit = false;
            }
        }

        if (validCredit) {
            alertDialogCC.dismiss();

            // The pay method name and number are fixed here, whatever card number was typed.
            CustomerCreditCardDto.PayMethod payMethod = new CustomerCreditCardDto.PayMethod("Visa", 124);
            // Month and year are parsed to integers; the CVV is not part of the card object and is
            // sent separately.
            CustomerCreditCardDto CCInfoUpdate = new CustomerCreditCardDto(ccName.getText().toString(),
                    0, ccNumber.getText().toString(), 0,
                    Integer.parseInt(ccEXMonth.getText().toString()),
                    Integer.parseInt(ccEXYear.getText().toString()),
                    true, false, true,
                    payMethod);
            // The stored customer id is a string and is parsed to an int for the update request.
            new UpdateCustomerAndAddCredit(Integer.parseInt(new LoginPreference(getContext()).getCustomerID()), ccCVV.getText().toString(), CCInfoUpdate);
        }
    }

}
