/*
 * First call of a two-step vehicle search. It asks the server for a location's current date-time
 * and, on success, calls CallGetLocationsByAvailableVehicles on the fragment with the stored
 * option and that date-time string. The fragment must be a NavigationReserveFragment, since every
 * branch casts to it, and all errors go to its onReserveError.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;

import com.ZenraDor.dorrilor.Fragments.NavigationReserveFragment;
import com.ZenraDor.dorrilor.Models.Requests.GetLocationCurrentDateTimeRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationCurrentDateTimeResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets the location's current date-time ("MM/dd/yyyy hh:mm a") and starts the search for option
 * 1 (today) or 2 (tomorrow).
 */
public class GetLocationCurrentDateTimeCallBack implements Callback<GetLocationCurrentDateTimeResponse> {

    private Fragment context;
    /**
     * Carried unchanged from the constructor to the fragment, so the fragment knows which search
     * started this request.
     */
    private int option;

    public GetLocationCurrentDateTimeCallBack(Fragment context, GetLocationCurrentDateTimeRequest request, int option) {

        this.context = context;
        this.option = option;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        apIs.GetLocationCurrentDateTime(request.getLocationId()).enqueue(this);
    }

    @Override
    public void onResponse(Call<GetLocationCurrentDateTimeResponse> call, Response<GetLocationCurrentDateTimeResponse> response) {
        try {
            if (response.isSuccessful()) {
                // The date-time string is passed on unparsed.
                if (response.body().getState())
                    ((NavigationReserveFragment) context).CallGetLocationsByAvailableVehicles(option, response.body().getResult());
                else
                    ((NavigationReserveFragment) context).onReserveError(response.body().getDescription());
            } else
                ((NavigationReserveFragment) context).onReserveError(context.getString(R.string.invalid_response) + " (GetLocationCurrentDateTime API)");

        } catch (Exception e) {
            // An exception while handling is only printed; the fragment is not told.
            e.printStackTrace();
        }
    }

    /**
     * A network-level failure is reported as a server connection error.
     */
    @Override
    public void onFailure(Call<GetLocationCurrentDateTimeResponse> call, Throwable t) {
        ((NavigationReserveFragment) context).onReserveError(context.getString(R.string.server_connection_error));
    }
}
