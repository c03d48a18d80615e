/*
 * Registers a customer through the quick path and, on success, signs that customer straight in.
 * The constructor shows a ProgressDialog, opens the registration preferences and enqueues the
 * request. On a true state, onResponse clears the registration preferences, writes the session
 * into LoginPreference and RetrofitFactory.token, starts the currency-symbol lookup for the
 * location, and then calls back into RegistrationActivity. The activity passed in must therefore
 * be a RegistrationActivity.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.RegistrationActivity;
import com.ZenraDor.dorrilor.Models.Requests.QuickCustomerRegistrationRequest;
import com.ZenraDor.dorrilor.Models.Responses.QuickCustomerRegistrationResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.Preferences.RegisterationPrefrence;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickCustomerRegistrationCallBack implements Callback<QuickCustomerRegistrationResponse> {
    private ProgressDialog progressDialog;
    private AppCompatActivity context;
    private QuickCustomerRegistrationRequest request;
    /**
     * Opened in the constructor so that onResponse can wipe the data gathered during registration
     * once the account exists.
     */
    private RegisterationPrefrence registrationPreference;

    public QuickCustomerRegistrationCallBack(AppCompatActivity context, QuickCustomerRegistrationRequest request) {
        this.context = context;
        this.request = request;
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading));
        registrationPreference = new RegisterationPrefrence(context);
        APIs apIs = RetrofitFactory.build().create(APIs.class);
        Call<QuickCustomerRegistrationResponse> call = apIs.QuickCustomerRegistration(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<QuickCustomerRegistrationResponse> call, Response<QuickCustomerRegistrationResponse> response) {
        try {
            if (response.isSuccessful()) {
                if (response.body().getState()) {
                    // Registration data is cleared only after the server confirms with a true
                    // state. A false state, an error status or a failure leaves it in place for
                    // another attempt.
                    registrationPreference.removeAll();
                    LoginPreference loginPreference = new LoginPreference(context);
                    loginPreference.setIsSignedIn(true);
                    // Mail and password come from the request, while ids, names and token come
                    // from the reply. A missing customer id or location id throws on toString and
                    // lands in the catch below.
                    loginPreference.setMail(request.getEmail());
                    loginPreference.setPassword(request.getPassword());
                    loginPreference.setCustomerID(response.body().getResult().getCustomerId().toString());
                    loginPreference.setLocationID(response.body().getResult().getLocationId().toString());
                    loginPreference.setFirstName(response.body().getResult().getFirstName());
                    loginPreference.setLastName(response.body().getResult().getLastName());
                    loginPreference.setToken(response.body().getResult().getToken());
                    // The token is set on RetrofitFactory before the currency-symbol callback is
                    // created on the next line.
                    RetrofitFactory.token = response.body().getResult().getToken();
                    //Get CurrencySymbol
                    GetCurrencySymbolCallBack currencySymbolCallBack = new GetCurrencySymbolCallBack(context, response.body().getResult().getLocationId());
                    // If context is not a RegistrationActivity, the cast after this throws and the
                    // catch shows the invalid-response dialog, even though the session has already
                    // been saved by then.
                    progressDialog.dismiss();
                    ((RegistrationActivity) context).onQuickCustomerRegistrationCallBack();
                } else {
                    progressDialog.dismiss();
                    Extensions.Dialog(context, response.body().getDescription());
                }
            } else {
                progressDialog.dismiss();
                Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (QuickCustomerRegistration API)");
            }
        } catch (Exception ex) {
            // Any exception on the success path, including one from the preference writes, ends as
            // the generic invalid-response dialog naming this API.
            ex.printStackTrace();
            progressDialog.dismiss();
            Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (QuickCustomerRegistration API)");
        }

    }

    @Override
    public void onFailure(Call<QuickCustomerRegistrationResponse> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
