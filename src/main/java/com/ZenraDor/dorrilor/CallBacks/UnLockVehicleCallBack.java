/*
 * Sends an unlock request for one vehicle id and reports the result on the drive screen. The
 * constructor shows the fragment's unlockProgress indicator and enqueues the call. onResponse and
 * onFailure each hide that indicator before showing a toast or a dialog. The fragment must be a
 * NavigationDriveFragment, because unlockProgress is reached through a cast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationDriveFragment;
import com.ZenraDor.dorrilor.Models.Responses.UnLockVehicleResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnLockVehicleCallBack implements Callback<UnLockVehicleResponse> {
    private Fragment context;

    public UnLockVehicleCallBack(Fragment context, Integer id) {
        this.context = context;
        ((NavigationDriveFragment) this.context).unlockProgress.setVisibility(View.VISIBLE);
        APIs apIs = RetrofitFactory.build().create(APIs.class);
        Call<UnLockVehicleResponse> call = apIs.UnLockVehicle(id);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<UnLockVehicleResponse> call, Response<UnLockVehicleResponse> response) {
        // Exceptions here are only printed, so a failed cast or a detached fragment ends without
        // any message to the user.
        try {
            ((NavigationDriveFragment) context).unlockProgress.setVisibility(View.GONE);
            if (response.isSuccessful()){
                // A 2xx reply with a false state shows the server's description rather than the
                // unlocked toast.
                if (response.body().getState()) {
                    Toast.makeText(context.getContext(), R.string.vehicle_unlocked, Toast.LENGTH_LONG).show();
                }
                else {
                    Extensions.Dialog(context.getContext(),response.body().getDescription());
                }
            }
            else{
                // A non-2xx status appends the API name to the invalid-response text so the
                // failing call can be identified.
                Extensions.Dialog(context.getContext(),context.getString(R.string.invalid_response) + " (UnLockVehicle API)");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<UnLockVehicleResponse> call, Throwable t) {
        ((NavigationDriveFragment) context).unlockProgress.setVisibility(View.GONE);
        // Skips the toast when the fragment is not added, because getActivity is null then. The
        // indicator is hidden regardless.
        if (context.isAdded())
            Toast.makeText(context.getActivity(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
