/*
 * Sends an agreement update from the drive screen and hands the result back to it. The constructor
 * only enqueues the request; it does not show extendTripProgress, yet both callbacks hide it. On
 * success the server's description is passed to the fragment's onUpdateEndTime. The fragment must
 * be a NavigationDriveFragment for both the indicator and that callback.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationDriveFragment;
import com.ZenraDor.dorrilor.Models.Requests.UpdateAgreementRequest;
import com.ZenraDor.dorrilor.Models.Responses.UpdateAgreementResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAgreementCallBack implements Callback<UpdateAgreementResponse> {
    private Fragment context;

    public UpdateAgreementCallBack(Fragment context, UpdateAgreementRequest request) {
        this.context = context;
        APIs apIs = RetrofitFactory.build().create(APIs.class);
        Call<UpdateAgreementResponse> call = apIs.UpdateAgreement(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<UpdateAgreementResponse> call, Response<UpdateAgreementResponse> response) {
        // Exceptions are only printed, so a failed cast leaves extendTripProgress showing and
        // gives the user no message.
        try {
            ((NavigationDriveFragment) context).extendTripProgress.setVisibility(View.GONE);
            if (response.isSuccessful()) {
                // On success the description text is passed to onUpdateEndTime instead of being
                // shown in a dialog. The same field carries the error text when the state is
                // false.
                if (response.body().getState()) {
                    ((NavigationDriveFragment) context).onUpdateEndTime(response.body().getDescription());
                } else {
                    Extensions.Dialog(context.getContext(), response.body().getDescription());
                }
            } else {
                // A non-2xx status shows the invalid-response text tagged with this API's name.
                Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (UpdateAgreement API)");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<UpdateAgreementResponse> call, Throwable t) {
        ((NavigationDriveFragment) context).extendTripProgress.setVisibility(View.GONE);
        // getContext is null when the fragment is not added, so the toast is shown only while it
        // is attached.
        if (context.isAdded())
            Toast.makeText(context.getContext(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
