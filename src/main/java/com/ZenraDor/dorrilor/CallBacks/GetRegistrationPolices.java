/*
 * Sends the policies request from its constructor and routes the answer back to the fragment it
 * was given. A reply with a true state passes its result to the fragment. A false state or an HTTP
 * error opens a dialog, and a network failure shows a toast. The fragment must be a
 * FullRegistrationPolicesFragment, because the success path casts to it.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.FullRegistrationPolicesFragment;
import com.ZenraDor.dorrilor.Models.Responses.SelfServiceGetRegistrationPolicesResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the registration policies HTML for FullRegistrationPolicesFragment.
 */
public class GetRegistrationPolices implements Callback<SelfServiceGetRegistrationPolicesResponse> {

    private Fragment context;

    public GetRegistrationPolices(Fragment context) {

        this.context = context;

        // A new Retrofit service is built for each request. enqueue runs the call in the
        // background and later calls back on this object.
        APIs apIs = RetrofitFactory.build().create(APIs.class);

        apIs.GetRegistrationPolices().enqueue(this);
    }

    @Override
    public void onResponse(Call<SelfServiceGetRegistrationPolicesResponse> call, Response<SelfServiceGetRegistrationPolicesResponse> response) {
        // Any exception in this block, a failed cast included, is only printed, so the user sees
        // nothing.
        try {
            if (response.isSuccessful()) {
                if (response.body().getState())
                    ((FullRegistrationPolicesFragment) context).onGetRegistrationPolices(response.body().getResult());
                else
                    Extensions.Dialog(context.getContext(), response.body().getDescription());
            } else
                Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (GetRegistrationPolices API)");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<SelfServiceGetRegistrationPolicesResponse> call, Throwable t) {
        Toast.makeText(context.getContext(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
