/*
 * Signs a user in and, on success, persists the session and opens the main screen. The constructor
 * shows a blocking ProgressDialog and enqueues the login request. onResponse either writes the
 * returned account data into LoginPreference and RetrofitFactory.token, or shows a dialog with a
 * reason. onFailure shows a connection-error toast. Each outcome path, including the catch,
 * dismisses the progress dialog.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Models.Requests.LoginRequest;
import com.ZenraDor.dorrilor.Models.Responses.LoginResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginCallBack implements Callback<LoginResponse> {
    private AppCompatActivity context;
    /**
     * Kept so that the user name and password that were sent can be saved once the server accepts
     * them.
     */
    private LoginRequest request;
    private ProgressDialog progressDialog;

    public LoginCallBack(AppCompatActivity context, LoginRequest request) {
        this.context = context;
        this.request = request;
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading));
        APIs apIs = RetrofitFactory.build().create(APIs.class);
        Call<LoginResponse> call = apIs.Login(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        try {
            if (response.isSuccessful()) {
                if (response.body().getState()) {
                    LoginPreference loginPreference = new LoginPreference(context);
                    loginPreference.setIsSignedIn(true);
                    // The mail preference receives the request's user name, and the password is
                    // stored as typed rather than taken from the reply.
                    loginPreference.setMail(request.getUserName());
                    loginPreference.setPassword(request.getPassword());
                    loginPreference.setToken(response.body().getResult().getToken());
                    loginPreference.setCustomerID(String.valueOf(response.body().getResult().getCustomerId()));
                    loginPreference.setFirstName(response.body().getResult().getFirstName());
                    loginPreference.setLastName(response.body().getResult().getLastName());
                    // The location id is converted with toString, so a missing location id throws
                    // here and ends in the catch below with the invalid-response dialog.
                    loginPreference.setLocationID(response.body().getResult().getLocationId().toString());
                    // The token also goes into the static RetrofitFactory.token field, which is
                    // state shared with every other user of RetrofitFactory.
                    RetrofitFactory.token = response.body().getResult().getToken();
                    progressDialog.dismiss();
                    // NEW_TASK together with CLEAR_TASK drops the existing task, so Back from
                    // MainActivity does not return to the login screen. The direct-bill and
                    // company flags, and the currency-symbol lookup keyed by location id, all
                    // follow this launch request.
                    context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    loginPreference.setIsDirectBill(response.body().getResult().getIsDirectBill());
                    loginPreference.setIsCompany(response.body().getResult().getIsCompany());
                    // Get Currency Symbol
                    GetCurrencySymbolCallBack currencySymbolCallBack = new GetCurrencySymbolCallBack(context, response.body().getResult().getLocationId());
                } else {
                    progressDialog.dismiss();
                    Extensions.Dialog(context, response.body().getDescription());
                }
            } else {
                progressDialog.dismiss();
                Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (Login API)");
            }
        } catch (Exception ex) {
            // A reply that cannot be read ends the same way as a non-2xx status: the dialog is
            // dismissed and the invalid-response message is shown, tagged with the API name.
            ex.printStackTrace();
            progressDialog.dismiss();
            Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (Login API)");
        }

    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
