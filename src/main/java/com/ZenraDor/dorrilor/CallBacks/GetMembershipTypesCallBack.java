/*
 * Loads membership packages for the signed-in customer's location and passes a successful body to
 * onGetMembershipTypesCallBack on FullRegistrationStep3Fragment, which the fragment must be.
 * Server refusals and a bad HTTP status show a dialog, while a network failure shows a long toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep3Fragment;
import com.ZenraDor.dorrilor.Models.Responses.GetMembershipTypesResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the membership packages of the customer's location for FullRegistrationStep3Fragment.
 */
public class GetMembershipTypesCallBack implements Callback<GetMembershipTypesResponse> {

    private Fragment context;

    public GetMembershipTypesCallBack(Fragment context) {

        this.context = context;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        // The location id is read from preferences as a string when the callback is created; a
        // null or non-numeric value throws NumberFormatException before any request, and the
        // fragment must be attached for getContext to be non-null.
        apIs.GetMembershipTypes(Integer.parseInt(new LoginPreference(context.getContext()).getLocationID())).enqueue(this);
    }

    @Override
    public void onResponse(Call<GetMembershipTypesResponse> call, Response<GetMembershipTypesResponse> response) {
        try {
            if (response.isSuccessful()) {
                // Only a body with state true reaches the fragment.
                if (response.body().getState())
                    ((FullRegistrationStep3Fragment) context).onGetMembershipTypesCallBack(response.body());
                else
                    Extensions.Dialog(context.getContext(), response.body().getDescription());
            } else
                Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (GetMembershipTypes API)");

        } catch (Exception e) {
            // Exceptions while handling are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<GetMembershipTypesResponse> call, Throwable t) {
        Toast.makeText(context.getContext(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
