/*
 * Saves customer details and routes the result to whichever screen started the save. Three kinds
 * of caller are handled. A NavigationAccountFragment gets no progress dialog from this class and
 * receives the role on success. A FullRegistrationStep2Fragment has its own progressDialog field
 * dismissed here. Any other fragment gets a dialog that this class shows and dismisses itself. In
 * both registration cases the hosting activity, cast to RegistrationActivity, is notified on
 * success.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.RegistrationActivity;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep2Fragment;
import com.ZenraDor.dorrilor.Fragments.NavigationAccountFragment;
import com.ZenraDor.dorrilor.Models.Requests.UpdateCustomerRequest;
import com.ZenraDor.dorrilor.Models.Responses.UpdateCustomerResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateCustomerCallBack implements Callback<UpdateCustomerResponse> {
    private Fragment context;
    private ProgressDialog progressDialog;
    /**
     * Used only on success, where it is forwarded to NavigationAccountFragment. The other callers
     * never receive it.
     */
    private String role;

    public UpdateCustomerCallBack(Fragment context, UpdateCustomerRequest request, String role) {
        this.context = context;
        this.role = role;
        // For the two excluded fragment types progressDialog stays null, which is why the error
        // branches below check it for null before dismissing.
        if (!((context instanceof NavigationAccountFragment)||(context instanceof FullRegistrationStep2Fragment)))
            progressDialog = ProgressDialog.show(context.getContext(), "", context.getString(R.string.loading));

        APIs apIs = RetrofitFactory.build().create(APIs.class);
        Call<UpdateCustomerResponse> call = apIs.UpdateCustomer(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<UpdateCustomerResponse> call, Response<UpdateCustomerResponse> response) {
        try {
            if (response.isSuccessful()) {
                if (response.body().getState()) {
                    // On success each caller type closes its own dialog, if it has one, and is
                    // then notified. The NavigationAccountFragment branch dismisses nothing here.
                    if (context instanceof NavigationAccountFragment) {
                        ((NavigationAccountFragment) context).onUpdateCustomerCallBack(role);
                    } else if (context instanceof FullRegistrationStep2Fragment) {
                        ((FullRegistrationStep2Fragment) context).progressDialog.dismiss();
                        ((RegistrationActivity) context.getActivity()).onUpdateCustomerCallBack();
                    } else {
                        progressDialog.dismiss();
                        ((RegistrationActivity) context.getActivity()).onUpdateCustomerCallBack();
                    }
                } else {
                    // Whichever dialog is open is closed before the server's description is shown.
                    // For NavigationAccountFragment neither check matches, so only the dialog
                    // appears.
                    if (context instanceof FullRegistrationStep2Fragment)
                        ((FullRegistrationStep2Fragment) context).progressDialog.dismiss();
                    else if (progressDialog != null)
                        progressDialog.dismiss();
                    Extensions.Dialog(context.getContext(), response.body().getDescription());
                }
            } else {
                // Same dialog choice as the false-state branch, followed by the invalid-response
                // text naming this API.
                if (context instanceof FullRegistrationStep2Fragment)
                    ((FullRegistrationStep2Fragment) context).progressDialog.dismiss();
                else if (progressDialog != null)
                    progressDialog.dismiss();
                Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (UpdateCustomer API)");
            }
        } catch (Exception ex) {
            // Exceptions are only printed; no dialog or toast follows.
            ex.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<UpdateCustomerResponse> call, Throwable t) {
        // NavigationAccountFragment has nothing dismissed. FullRegistrationStep2Fragment has its
        // own dialog closed. Every other fragment has the dialog created in the constructor
        // closed.
        if ((context instanceof NavigationAccountFragment)||(context instanceof FullRegistrationStep2Fragment)) {
            if (context instanceof FullRegistrationStep2Fragment)
                ((FullRegistrationStep2Fragment) context).progressDialog.dismiss();
        } else
            progressDialog.dismiss();
        // The toast is shown for every caller type once the appropriate dialog has been handled.
        Toast.makeText(context.getContext(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
