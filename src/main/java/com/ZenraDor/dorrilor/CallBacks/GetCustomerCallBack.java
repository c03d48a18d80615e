/*
 * Retrofit callback that fetches one customer by id and routes the result to the fragment that
 * created it. The constructor enqueues the call with itself as callback, so creating the object is
 * all a caller does. A body with state true goes to checkCustomerInfo on NavigationReserveFragment
 * or to onGetCustomerCallBack on NavigationAccountFragment. Failures go to onReserveError for the
 * Reserve fragment and to a dialog or toast for any other fragment.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationAccountFragment;
import com.ZenraDor.dorrilor.Fragments.NavigationReserveFragment;
import com.ZenraDor.dorrilor.Models.Requests.GetCustomerRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetCustomerResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the customer for NavigationReserveFragment (approval check) or NavigationAccountFragment.
 */
public class GetCustomerCallBack implements Callback<GetCustomerResponse> {

    private Fragment context;

    public GetCustomerCallBack(Fragment context, AppCompatActivity activity, GetCustomerRequest request) {

        this.context = context;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        // The id is kept as a string; a non-numeric value throws NumberFormatException here,
        // before any request is sent.
        apIs.GetCustomer(Integer.parseInt(request.getCustomerID())).enqueue(this);
    }

    @Override
    public void onResponse(Call<GetCustomerResponse> call, Response<GetCustomerResponse> response) {
        // Any exception while handling, such as a null body, is only printed, and the fragment
        // then gets neither a result nor an error.
        try {
            if (response.isSuccessful()) {
                if (response.body().getState()) {
                    if (context instanceof NavigationReserveFragment)
                        ((NavigationReserveFragment) context).checkCustomerInfo(response.body());
                    else if (context instanceof NavigationAccountFragment)
                        ((NavigationAccountFragment) context).onGetCustomerCallBack(response.body());
                } else
                    onError(response.body().getDescription());
            } else
                onError(context.getString(R.string.invalid_response) + " (GetCustomer API)");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onError(String message) {
        if (context instanceof NavigationReserveFragment)
            ((NavigationReserveFragment) context).onReserveError(message);
        else
            Extensions.Dialog(context.getContext(), message);
    }

    @Override
    public void onFailure(Call<GetCustomerResponse> call, Throwable t) {
        // Called when no response was received, for example on a network error.
        if (context instanceof NavigationReserveFragment)
            ((NavigationReserveFragment) context).onReserveError(context.getString(R.string.server_connection_error));
        else
            Toast.makeText(context.getContext(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
