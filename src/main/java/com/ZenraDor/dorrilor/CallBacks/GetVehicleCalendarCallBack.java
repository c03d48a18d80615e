/*
 * Shows a blocking progress dialog, sends the vehicle-calendar request for the edited dates and
 * passes a successful body to EditReservationActivity. Both callbacks dismiss the dialog as their
 * first step, so no outcome leaves it open. Refusals and HTTP errors open a dialog, and network
 * failures show a toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.EditReservationActivity;
import com.ZenraDor.dorrilor.Models.Requests.GetVehicleCalendarRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetVehicleCalendarResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Re-quotes the edited reservation window for EditReservationActivity.
 */
public class GetVehicleCalendarCallBack implements Callback<GetVehicleCalendarResponse> {

    private AppCompatActivity context;
    private ProgressDialog progressDialog;

    public GetVehicleCalendarCallBack(AppCompatActivity context, GetVehicleCalendarRequest request) {

        this.context = context;
        // The dialog is created before the call is queued, so it is already on screen when any
        // reply arrives. The empty string is its title.
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading));

        RetrofitFactory.build().create(APIs.class).GetVehicleCalendar(request).enqueue(this);
    }

    @Override
    public void onResponse(Call<GetVehicleCalendarResponse> call, Response<GetVehicleCalendarResponse> response) {
        try {
            // The dialog is dismissed first so that a later exception in this block still closes
            // it.
            progressDialog.dismiss();

            if (response.isSuccessful()) {
                if (response.body().getState()) {
                    ((EditReservationActivity) context).onGetVehicleCalendarCallBack(response.body());
                } else {
                    Extensions.Dialog(context, response.body().getDescription());
                }
            } else
                Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (GetVehicleCalendar API)");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<GetVehicleCalendarResponse> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
