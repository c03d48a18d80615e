/*
 * Starts a rental and closes the damages screen when the server accepts. The constructor shows a
 * ProgressDialog and enqueues the request. Each reply path and the failure path dismiss that
 * dialog and call toggleStartEndRentalDialog(false) on the activity, so the activity must be a
 * DamagesActivity. Only a true state finishes the activity; other outcomes leave it open with a
 * dialog or toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.DamagesActivity;
import com.ZenraDor.dorrilor.Models.Requests.StartRentalRequest;
import com.ZenraDor.dorrilor.Models.Responses.StartRentalResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartRentalCallBack implements Callback<StartRentalResponse> {
    private ProgressDialog progressDialog;
    private AppCompatActivity context;

    public StartRentalCallBack(AppCompatActivity context, StartRentalRequest request) {
        this.context = context;
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading));
        APIs apIs = RetrofitFactory.build().create(APIs.class);
        Call<StartRentalResponse> call = apIs.StartRental(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<StartRentalResponse> call, Response<StartRentalResponse> response) {
        try {
            // Dismissed first, so the progress dialog closes even when a later step throws into
            // the catch.
            progressDialog.dismiss();

            if (response.isSuccessful()) {
                // On success the start/end rental dialog is switched off before finish is called.
                // On a false state it is switched off before the server's description is shown.
                if (response.body().getState()) {
                    Toast.makeText(context, "Rental Started Successfully", Toast.LENGTH_LONG).show();
                    ((DamagesActivity) context).toggleStartEndRentalDialog(false);
                    context.finish();
                } else {
                    ((DamagesActivity) context).toggleStartEndRentalDialog(false);
                    Extensions.Dialog(context, response.body().getDescription());
                }
            } else {
                ((DamagesActivity) context).toggleStartEndRentalDialog(false);
                // A non-2xx status shows the invalid-response text naming this API, after the
                // rental dialog has been switched off.
                Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (StartRental API)");
            }
        } catch (Exception ex) {
            // Exceptions are only printed. The progress dialog is already gone, so the screen
            // stays open with no message.
            ex.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<StartRentalResponse> call, Throwable t) {
        ((DamagesActivity) context).toggleStartEndRentalDialog(false);
        // The activity's rental dialog is switched off before the progress dialog is dismissed,
        // which is the opposite order to onResponse.
        progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
