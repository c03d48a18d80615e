/*
 * Asks the server whether the vehicle is inside its allowed area, and reports a yes/no verdict
 * with a message to the DamagesActivity passed as context. The request starts in the constructor.
 * The activity's progressDialog is dismissed here only on an HTTP error or a connection failure.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.content.Context;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.DamagesActivity;
import com.ZenraDor.dorrilor.Models.Requests.CheckVehicleBoundaryRequest;
import com.ZenraDor.dorrilor.Models.Responses.CheckVehicleBoundaryResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckVehicleBoundaryCallBack implements Callback<CheckVehicleBoundaryResponse> {

    /**
     * This context must be a DamagesActivity, since every branch below casts it.
     */
    private Context context;

    public CheckVehicleBoundaryCallBack(final Context context, CheckVehicleBoundaryRequest request) {


        this.context = context;

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        apIs.checkVehicleBoundary(request).enqueue(this);
    }


    @Override
    public void onResponse(Call<CheckVehicleBoundaryResponse> call, Response<CheckVehicleBoundaryResponse> response) {

        if (response.isSuccessful()) {
            // A null body or a false state is reported exactly like a vehicle that is not checked:
            // false with the out_of_boundary message. An empty message goes with true.
            if (response.body() != null && response.body().getState())
                if (response.body().getCheckVehicleBoundaryResult().getIsChecked()) {
                    ((DamagesActivity) context).onCheckVehicleBoundaryCallBack(true, "");
                } else {
                    ((DamagesActivity) context).onCheckVehicleBoundaryCallBack(false, context.getString(R.string.out_of_boundary));
                }
            else
                ((DamagesActivity) context).onCheckVehicleBoundaryCallBack(false, context.getString(R.string.out_of_boundary));
        } else {
            ((DamagesActivity) context).progressDialog.dismiss();
            // On an HTTP error onCheckVehicleBoundaryCallBack is not called. A dialog naming the
            // API is shown instead, after the activity's progress dialog is closed.
            Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (CheckVehicleBoundary API)");
        }
    }

    @Override
    public void onFailure(Call<CheckVehicleBoundaryResponse> call, Throwable throwable) {
        ((DamagesActivity) context).progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
