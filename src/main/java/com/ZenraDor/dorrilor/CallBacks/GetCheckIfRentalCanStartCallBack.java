/*
 * Asks whether the rental with the given id may start, with a loading dialog blocking the screen.
 * The body of any successful HTTP reply is passed to NavigationDriveFragment, which must judge the
 * state itself. HTTP errors show a dialog, and connection failures show a toast if the fragment is
 * still attached.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationDriveFragment;
import com.ZenraDor.dorrilor.Models.Responses.CheckIfRentalCanStartResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCheckIfRentalCanStartCallBack implements Callback<CheckIfRentalCanStartResponse> {

    private Fragment context;
    private ProgressDialog progressDialog;

    /**
     * The id is passed to CheckIfRentalCanStart as given, and the loading dialog uses the
     * fragment's current context.
     */
    public GetCheckIfRentalCanStartCallBack(Fragment context, Integer id) {

        this.context = context;
        progressDialog = ProgressDialog.show(context.getContext(), "", context.getString(R.string.loading));

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        apIs.CheckIfRentalCanStart(id).enqueue(this);
    }

    @Override
    public void onResponse(Call<CheckIfRentalCanStartResponse> call, Response<CheckIfRentalCanStartResponse> response) {
        try {
            progressDialog.dismiss();

            // The body is passed on without checking its state or null, so
            // onGetCheckIfRentalCanStartCallBack has to handle a false state and a null body.
            if (response.isSuccessful()) {
                ((NavigationDriveFragment) context).onGetCheckIfRentalCanStartCallBack(response.body());
            } else
                Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (GetVehicleCalendar API)");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Call<CheckIfRentalCanStartResponse> call, Throwable t) {
        // The dialog is dismissed before the isAdded check, so it closes even when the fragment
        // has already been detached.
        progressDialog.dismiss();
        if (context.isAdded())
            Toast.makeText(context.getContext(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
