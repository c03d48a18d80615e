/*
 * Loads the pay methods, a call that takes no parameters, and passes a successful body to
 * onGetPayMethodsCallBack on FullRegistrationStep3Fragment, which the fragment must be. Server
 * refusals and a bad HTTP status show a dialog, while a network failure shows a long toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep3Fragment;
import com.ZenraDor.dorrilor.Models.Responses.GetPayMethodsResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the card pay methods for FullRegistrationStep3Fragment.
 */
public class GetPayMethodsCallBack implements Callback<GetPayMethodsResponse> {

    private Fragment context;

    public GetPayMethodsCallBack(Fragment context) {

        this.context = context;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        apIs.GetPayMethods().enqueue(this);
    }

    @Override
    public void onResponse(Call<GetPayMethodsResponse> call, Response<GetPayMethodsResponse> response) {
        try {
            if (response.isSuccessful()) {
                // State false carries a server description, which is shown as given.
                if (response.body().getState())
                    ((FullRegistrationStep3Fragment) context).onGetPayMethodsCallBack(response.body());
                else
                    Extensions.Dialog(context.getContext(), response.body().getDescription());
            } else
                Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (GetPayMethods API)");

        } catch (Exception e) {
            // Any exception while handling, including a null body, is only printed and nothing is
            // shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<GetPayMethodsResponse> call, Throwable t) {
        // The fragment must still be attached, since getString and getContext read from its host.
        Toast.makeText(context.getContext(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
