/*
 * Looks up a currency symbol for a location and keeps it in the stored login preferences. A
 * refusal, an HTTP error or a connection failure is shown only as a short toast, never a dialog. A
 * null body is printed and shows nothing.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Models.Responses.GetCurrencySymbolResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the currency symbol for locationId and stores it in LoginPreference. Nothing is passed
 * back to the activity.
 */
public class GetCurrencySymbolCallBack implements Callback<GetCurrencySymbolResponse> {

    private AppCompatActivity context;

    /**
     * locationId is sent unchanged to GetCurrencySymbol, and the request is queued before the
     * constructor returns.
     */
    public GetCurrencySymbolCallBack(AppCompatActivity context, int locationId) {

        this.context = context;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        apIs.GetCurrencySymbol(locationId).enqueue(this);
    }

    @Override
    public void onResponse(Call<GetCurrencySymbolResponse> call, Response<GetCurrencySymbolResponse> response) {
        try {
            if (response.isSuccessful()) {
                // Only a true state writes the preference. On every other outcome, any symbol
                // stored earlier stays as it was.
                if (response.body().getState())
                    new LoginPreference(context).setCurrencySymbol(response.body().getResult());

                else
                    Toast.makeText(context, response.body().getDescription(), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(context, context.getString(R.string.invalid_response) + " (GetCurrencySymbol API)", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // A null body throws at getState and ends here. No toast is shown and the preference
            // is left untouched.
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Call<GetCurrencySymbolResponse> call, Throwable t) {
        // A connection failure leaves the stored symbol unchanged and only shows a short toast.
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_SHORT).show();
    }
}
