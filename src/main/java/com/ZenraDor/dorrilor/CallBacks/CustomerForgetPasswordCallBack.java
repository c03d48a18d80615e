/*
 * Requests a password-reset email for a customer, with a loading dialog blocking the screen until
 * the reply. On success a toast says the email was sent and the activity finishes. A refusal or an
 * invalid reply shows a dialog and keeps the activity open. A connection failure shows a toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Models.Requests.CustomerForgetPasswordRequest;
import com.ZenraDor.dorrilor.Models.Responses.CustomerForgetPasswordResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerForgetPasswordCallBack implements Callback<CustomerForgetPasswordResponse> {

    private AppCompatActivity context;
    private ProgressDialog progressDialog;

    public CustomerForgetPasswordCallBack(AppCompatActivity context, CustomerForgetPasswordRequest request) {

        this.context = context;
        // The dialog is shown before the call is queued. Each callback dismisses it before doing
        // anything else.
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading));
        APIs apIs = RetrofitFactory.build().create(APIs.class);

        apIs.CustomerForgetPassword(request).enqueue(this);
    }


    @Override
    public void onResponse(Call<CustomerForgetPasswordResponse> call, Response<CustomerForgetPasswordResponse> response) {
        try {
            progressDialog.dismiss();
            if (response.isSuccessful()) {
                if (response.body().getState()) {
                    Toast.makeText(context, R.string.email_sent, Toast.LENGTH_LONG).show();
                    // The activity finishes only on the success branch. Every other outcome leaves
                    // the user on the form.
                    context.finish();
                } else {
                    Extensions.Dialog(context, response.body().getDescription());
                }
            } else {
                Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (CustomerForgetPassword API)");
            }

        } catch (Exception e) {
            // A null body fails at getState after the dialog has been dismissed, so the user sees
            // no message.
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Call<CustomerForgetPasswordResponse> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
