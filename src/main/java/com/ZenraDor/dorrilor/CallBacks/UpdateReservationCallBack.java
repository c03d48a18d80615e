/*
 * Sends an update-reservation request through Retrofit as soon as the object is constructed, and
 * routes the answer back to whichever caller was given: a NavigationDriveFragment, an
 * AppCompatActivity, or both. With an activity it shows a blocking progress dialog and closes the
 * activity once the server reports success. With a fragment it hides the fragment's extend-trip
 * spinner and hands the server description to onUpdateEndTime. Server refusals and non-2xx replies
 * become dialogs, and transport failures become toasts.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationDriveFragment;
import com.ZenraDor.dorrilor.Models.Requests.UpdateReservationRequest;
import com.ZenraDor.dorrilor.Models.Responses.UpdateReservationResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateReservationCallBack implements Callback<UpdateReservationResponse> {
    private Fragment fragment;
    private AppCompatActivity activity;
    private ProgressDialog progressDialog;
    /**
     * Constructing the object makes the whole call. enqueue runs the request asynchronously, and
     * Retrofit on Android delivers the result on the main thread, where the progress dialog shown
     * here is dismissed.
     */
    public UpdateReservationCallBack(Fragment fragment, AppCompatActivity activity, UpdateReservationRequest data) {
        this.fragment = fragment;
        this.activity =  activity;
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity,"", activity.getString(R.string.loading));
        }

        Call<UpdateReservationResponse> call = RetrofitFactory.build().create(APIs.class).UpdateReservation(data);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<UpdateReservationResponse> call, Response<UpdateReservationResponse> response) {
        // Any exception from the casts or from reading the body is caught and printed, so a bad
        // reply leaves the UI as it was after the steps that already ran.
        try {
            // The fragment is cast to NavigationDriveFragment, so only that fragment type may be
            // passed. getState() true means the server accepted the change; false carries the
            // reason in getDescription().
            if (fragment != null) {
                ((NavigationDriveFragment) fragment).extendTripProgress.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    if(response.body().getState()){
                        ((NavigationDriveFragment) fragment).onUpdateEndTime(response.body().getDescription());
                    }else {
                        Extensions.Dialog(fragment.getContext(), response.body().getDescription());
                    }
                }else{
                    Extensions.Dialog(fragment.getContext(), fragment.getString(R.string.invalid_response)+" (UpdateReservation API)");
                }
            }
            // When both a fragment and an activity are given, both branches run. Success here
            // finishes the activity instead of updating a view.
            if(activity != null) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getState()) {
                        activity.finish();
                    } else {
                        Extensions.Dialog(activity, response.body().getDescription());
                    }
                } else {
                    Extensions.Dialog(activity, activity.getString(R.string.invalid_response) + " (UpdateReservation API)");
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<UpdateReservationResponse> call, Throwable t) {
        if (fragment != null) {
            ((NavigationDriveFragment) fragment).extendTripProgress.setVisibility(View.GONE);
            // isAdded keeps getContext and getString from being used on a fragment that has left
            // its activity.
            if (fragment.isAdded())
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
        }
        if (activity != null) {
            progressDialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
        }
    }
}
