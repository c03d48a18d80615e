/*
 * Sends a password change request as soon as the object is built and handles the reply through
 * Retrofit's Callback. When the server accepts the change, the new password is written to
 * LoginPreference so the saved login matches the server. After an HTTP reply that is successful or
 * an HTTP error, the NavigationAccountFragment that started the call is notified.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationAccountFragment;
import com.ZenraDor.dorrilor.Models.Requests.ChangeCustomerPasswordRequest;
import com.ZenraDor.dorrilor.Models.Responses.ChangeCustomerPasswordResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeCustomerPasswordCallBack implements Callback<ChangeCustomerPasswordResponse> {

    /**
     * The owning fragment must be a NavigationAccountFragment, because onResponse casts it in
     * order to report back.
     */
    private Fragment context;
    /**
     * Kept only so the new password can be saved once the server accepts it.
     */
    private ChangeCustomerPasswordRequest request;

    public ChangeCustomerPasswordCallBack(Fragment context, ChangeCustomerPasswordRequest request) {

        this.context = context;
        this.request = request;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        // enqueue runs the call asynchronously, so the constructor returns before any reply
        // arrives.
        apIs.ChangeCustomerPassword(request).enqueue(this);
    }

    @Override
    public void onResponse(Call<ChangeCustomerPasswordResponse> call, Response<ChangeCustomerPasswordResponse> response) {
        try {

                // The fragment is notified whether the server accepted or refused the change, or
                // the reply was an HTTP error. A null body throws at getState, so that notice is
                // skipped and only the catch runs.
                if (response.isSuccessful()) {
                    if (response.body().getState()) {
                        // The password is stored only when the state flag is true. On a refusal
                        // the old stored password stays as it was.
                        new LoginPreference(context.getContext()).setPassword(request.getNewPassword());
                        Toast.makeText(context.getContext(), "Password Changed Successfully", Toast.LENGTH_LONG).show();
                    } else {
                        Extensions.Dialog(context.getContext(), response.body().getDescription());
                    }
                } else Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (ChangeCustomerPassword API)");

            ((NavigationAccountFragment) context).onChangeCustomerPasswordCallBack();

            } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Call<ChangeCustomerPasswordResponse> call, Throwable t) {
                Toast.makeText(context.getActivity(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
