/*
 * Second call of the vehicle search. It sends the whole request object through the API and hands a
 * successful body to onGetLocationsByAvailableVehiclesCallBack on the fragment, or an error text
 * to its onReserveError. The fragment must be a NavigationReserveFragment, since every branch
 * casts to it.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;

import com.ZenraDor.dorrilor.Fragments.NavigationReserveFragment;
import com.ZenraDor.dorrilor.Models.Requests.GetLocationsByAvailableVehiclesRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.GetLocationsByAvailableVehicles;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches the locations with free vehicles for NavigationReserveFragment.
 */
public class GetLocationsByAvailableVehiclesCallBack implements Callback<GetLocationsByAvailableVehicles> {

    private Fragment context;

    public GetLocationsByAvailableVehiclesCallBack(Fragment context, GetLocationsByAvailableVehiclesRequest request) {

        this.context = context;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        // The request is passed on as built; nothing here checks its fields.
        apIs.GetLocationsByAvailableVehicles(request).enqueue(this);
    }

    @Override
    public void onResponse(Call<GetLocationsByAvailableVehicles> call, Response<GetLocationsByAvailableVehicles> response) {
        try {
            if (response.isSuccessful()) {
                // State false is a server-side refusal, and its description is shown as the error.
                if (response.body().getState())
                    ((NavigationReserveFragment) context).onGetLocationsByAvailableVehiclesCallBack(response.body());
                else
                    ((NavigationReserveFragment) context).onReserveError(response.body().getDescription());
            } else
                ((NavigationReserveFragment) context).onReserveError(context.getString(R.string.invalid_response) + " (GetLocationsByAvailableVehicles API)");

        } catch (Exception e) {
            // An exception while handling is only printed, so the fragment gets no callback.
            e.printStackTrace();
        }
    }

    /**
     * No response at all, such as on a network error, gives a generic connection message.
     */
    @Override
    public void onFailure(Call<GetLocationsByAvailableVehicles> call, Throwable t) {
        ((NavigationReserveFragment) context).onReserveError(context.getString(R.string.server_connection_error));
    }
}
