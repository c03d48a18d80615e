/*
 * Fetches the country list for the registration screens. One callback serves three fragment types
 * and chooses which one to notify by testing the runtime type of the fragment that created it. A
 * refusal or HTTP error shows a dialog on that fragment's context, and a connection failure shows
 * a toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.FullRegistrationAdditionFragment;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep1Fragment;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep2Fragment;
import com.ZenraDor.dorrilor.Models.Responses.GetCountriesResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCountriesCallBack implements Callback<GetCountriesResponse> {

    /**
     * The requesting fragment; its runtime type decides which onGetCountriesCallBack receives the
     * list.
     */
    private Fragment context;

    public GetCountriesCallBack(Fragment context) {

        this.context = context;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        // The request takes no arguments and starts at once, so each new instance fetches the full
        // list again.
        apIs.GetCountries().enqueue(this);
    }

    @Override
    public void onResponse(Call<GetCountriesResponse> call, Response<GetCountriesResponse> response) {
        try {
            if (response.isSuccessful()) {
                if (response.body().getState()) {
                    // The checks run in order, and the first matching type wins. A fragment of any
                    // other type gets no call on success, and the list is dropped without a
                    // message.
                    if (context instanceof FullRegistrationStep1Fragment)
                        ((FullRegistrationStep1Fragment) context).onGetCountriesCallBack(response.body());
                    else if (context instanceof FullRegistrationStep2Fragment)
                        ((FullRegistrationStep2Fragment) context).onGetCountriesCallBack(response.body());
                    else if (context instanceof FullRegistrationAdditionFragment)
                        ((FullRegistrationAdditionFragment) context).onGetCountriesCallBack(response.body());
                } else {
                    // A false state shows the server's own description rather than a fixed string.
                    Extensions.Dialog(context.getContext(), response.body().getDescription());
                }
            } else
                Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (GetCountries API)");

        } catch (Exception e) {
            // A null body throws at getState and ends here without a dialog.
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Call<GetCountriesResponse> call, Throwable t) {
        Toast.makeText(context.getContext(), context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
