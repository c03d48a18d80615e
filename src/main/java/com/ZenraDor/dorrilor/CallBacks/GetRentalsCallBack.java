/*
 * Fetches rentals as soon as it is constructed and hands the whole response body to
 * NavigationMyTripsFragment when the server reports success. A refused request shows the server's
 * description in a dialog. An HTTP error shows a generic message tagged with the API name, and a
 * network failure shows a toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationMyTripsFragment;
import com.ZenraDor.dorrilor.Models.Requests.GetRentalsRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetRentalsResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the customer's completed rentals for NavigationMyTripsFragment.
 */
public class GetRentalsCallBack implements Callback<GetRentalsResponse> {

    private Fragment context;

    public GetRentalsCallBack(Fragment context, GetRentalsRequest request) {

        this.context = context;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        apIs.GetRentals(request).enqueue(this);
    }

    @Override
    public void onResponse(Call<GetRentalsResponse> call, Response<GetRentalsResponse> response) {
        try {
            if (response.isSuccessful()) {
                // getState tells a request the server refused apart from one it answered, so a
                // successful HTTP reply can still carry a false state.
                if (response.body().getState()) {
                    ((NavigationMyTripsFragment) context).onGetRentalsCallBack(response.body());
                } else {
                    Extensions.Dialog(context.getContext(), response.body().getDescription());
                }
            } else
                Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (GetRentals API)");

        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed cast or a missing body leaves the
            // completed list unchanged.
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Call<GetRentalsResponse> call, Throwable t) {
        Toast.makeText(context.getContext(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
