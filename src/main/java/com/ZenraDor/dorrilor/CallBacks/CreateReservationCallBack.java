/*
 * Creates a reservation while a loading dialog blocks the screen. When the server accepts,
 * MainActivity.isReservationAdded is set and this activity finishes. A refusal shows the server's
 * description and keeps the activity open. An HTTP error shows an invalid-response dialog, and a
 * connection failure shows a toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Models.Requests.CreateReservationRequest;
import com.ZenraDor.dorrilor.Models.Responses.CreateReservation.CreateReservationResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateReservationCallBack implements Callback<CreateReservationResponse> {

    private AppCompatActivity context;
    /**
     * The dialog is shown in the constructor before the request is queued. Both callbacks dismiss
     * it as their first step, so every path closes it.
     */
    private ProgressDialog progressDialog;

    public CreateReservationCallBack(AppCompatActivity context, CreateReservationRequest request) {

        this.context = context;
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading));
        APIs apIs = RetrofitFactory.build().create(APIs.class);

        apIs.CreateReservation(request).enqueue(this);
    }


    @Override
    public void onResponse(Call<CreateReservationResponse> call, Response<CreateReservationResponse> response) {
        try {
            progressDialog.dismiss();
            if (response.isSuccessful()) {
                if (response.body().getState()) {
                    Toast.makeText(context, R.string.succeeded, Toast.LENGTH_SHORT).show();
                    // This is a static flag, so it outlives this activity once finish runs on the
                    // next line.
                    MainActivity.isReservationAdded = true;
                    context.finish();
                } else {
                    Extensions.Dialog(context, response.body().getDescription());
                }
            } else
                Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (CreateReservationResponse API)");

        } catch (Exception e) {
            // A null body throws at getState and ends here. The dialog is already closed by then,
            // and no message is shown.
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Call<CreateReservationResponse> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
