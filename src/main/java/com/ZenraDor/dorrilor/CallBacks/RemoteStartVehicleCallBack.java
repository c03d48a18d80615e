/*
 * Sends a remote-start request for one vehicle id and reports the result on the drive screen. The
 * constructor shows the fragment's honkProgress indicator and enqueues the call. onResponse and
 * onFailure both hide that indicator before showing a toast or dialog. The fragment passed in must
 * be a NavigationDriveFragment, because honkProgress is reached through a cast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationDriveFragment;
import com.ZenraDor.dorrilor.Models.Responses.RemoteStartVehicleResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteStartVehicleCallBack implements Callback<RemoteStartVehicleResponse> {
    private Fragment context;

    public RemoteStartVehicleCallBack(Fragment context, Integer id) {
        this.context = context;
        ((NavigationDriveFragment) this.context).honkProgress.setVisibility(View.VISIBLE);
        APIs apIs = RetrofitFactory.build().create(APIs.class);
        Call<RemoteStartVehicleResponse> call = apIs.RemoteStartVehicle(id);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<RemoteStartVehicleResponse> call, Response<RemoteStartVehicleResponse> response) {
        // Exceptions in this handler are only printed, so a failed cast or a detached fragment
        // leaves the user with no message.
        try {
            ((NavigationDriveFragment) context).honkProgress.setVisibility(View.GONE);
            if (response.isSuccessful()){
                // A true state shows the R.string.honck toast. A false state in a 2xx reply shows
                // the server's description instead.
                if (response.body().getState()) {
                    Toast.makeText(context.getContext(), R.string.honck, Toast.LENGTH_LONG).show();
                }
                else {
                    Extensions.Dialog(context.getContext(),response.body().getDescription());
                }
            }
            else{
                // A non-2xx status shows the invalid-response text with the API name appended, so
                // the message identifies which call failed.
                Extensions.Dialog(context.getContext(),context.getString(R.string.invalid_response) + " (RemoteStartVehicle API)");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<RemoteStartVehicleResponse> call, Throwable t) {
        ((NavigationDriveFragment) context).honkProgress.setVisibility(View.GONE);
        // The toast needs an attached fragment, because getActivity is null otherwise. The
        // progress indicator is hidden either way.
        if (context.isAdded())
            Toast.makeText(context.getActivity(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
