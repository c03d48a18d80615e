/*
 * Requests the customer's reservations when constructed and delivers the body to
 * NavigationMyTripsFragment on success. It follows the same pattern as the rentals call that the
 * fragment starts alongside it. Refusals and HTTP errors open a dialog, and network failures show
 * a toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationMyTripsFragment;
import com.ZenraDor.dorrilor.Models.Requests.GetReservationsRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetReservationsResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the customer's upcoming reservations for NavigationMyTripsFragment.
 */
public class GetReservationsCallBack implements Callback<GetReservationsResponse> {

    private Fragment context;

    public GetReservationsCallBack(Fragment context, GetReservationsRequest request) {

        this.context = context;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        // The request object is serialized as given, and the fragment builds it from the stored
        // customer ID.
        apIs.GetReservations(request).enqueue(this);
    }

    @Override
    public void onResponse(Call<GetReservationsResponse> call, Response<GetReservationsResponse> response) {
        try {
            // An HTTP error shows the generic message with " (GetReservations API)" appended,
            // which tells the two trip requests apart.
            if (response.isSuccessful()) {
                if (response.body().getState()) {
                    ((NavigationMyTripsFragment) context).onGetReservationsCallBack(response.body());
                } else {
                    Extensions.Dialog(context.getContext(), response.body().getDescription());
                }
            } else
                Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (GetReservations API)");

        } catch (Exception e) {
            // The exception is only printed, and no dialog or toast is shown.
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Call<GetReservationsResponse> call, Throwable t) {
        Toast.makeText(context.getContext(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
