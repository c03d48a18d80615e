/*
 * Loads the customer's active reservations for the drive screen. The outcome goes to
 * NavigationDriveFragment through two overloads of onGetActiveReservationsCallBack: the whole
 * response on success, or a message string on a refusal, an HTTP error or a connection failure. No
 * dialog or toast is shown here, so the fragment decides how to present each case.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;

import com.ZenraDor.dorrilor.Fragments.NavigationDriveFragment;
import com.ZenraDor.dorrilor.Models.Requests.GetActiveReservationsRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetActiveReservation.GetActiveReservationsResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetActiveReservationsCallBack implements Callback<GetActiveReservationsResponse> {

    /**
     * This fragment must be a NavigationDriveFragment, since every result is delivered through
     * that cast.
     */
    private Fragment context;

    public GetActiveReservationsCallBack(Fragment context, GetActiveReservationsRequest request) {

        this.context = context;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        // parseInt throws NumberFormatException for a customer ID that is null or not numeric.
        // That happens in the constructor, before any request is sent.
        apIs.GetActiveReservations(Integer.parseInt(request.getCustomerID())).enqueue(this);
    }

    @Override
    public void onResponse(Call<GetActiveReservationsResponse> call, Response<GetActiveReservationsResponse> response) {
        try {
            if (response.isSuccessful()) {
                if (response.body().getState()) {
                    ((NavigationDriveFragment) context).onGetActiveReservationsCallBack(response.body());
                } else {
                    ((NavigationDriveFragment) context).onGetActiveReservationsCallBack(response.body().getDescription());
                }
            } else
                ((NavigationDriveFragment) context).onGetActiveReservationsCallBack(context.getString(R.string.invalid_response) + " (GetActiveReservations API)");

        } catch (Exception e) {
            // A null body or a failed cast ends here, and the fragment then receives no call at
            // all.
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Call<GetActiveReservationsResponse> call, Throwable t) {
        // getString needs the fragment to be attached to an activity. If the failure arrives after
        // the fragment was detached, the message is dropped instead of being built.
        if (context.isAdded())
            ((NavigationDriveFragment) context).onGetActiveReservationsCallBack(context.getString(R.string.server_connection_error));
    }
}
