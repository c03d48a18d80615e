/*
 * Uploads reported damages and then either closes the screen or shows a damage popup, depending on
 * the rental id. The constructor shows a ProgressDialog and enqueues the upload. onResponse
 * dismisses the dialog before any other step, and onFailure dismisses it and shows a toast. Of the
 * constructor arguments, only the rental id is kept.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.DamageDetailsActivity;
import com.ZenraDor.dorrilor.Models.Requests.SaveReportedDamagesRequest;
import com.ZenraDor.dorrilor.Models.Responses.SaveReportedDamagesResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveReportedDamagesCallBack implements Callback<SaveReportedDamagesResponse> {
    private ProgressDialog progressDialog;
    private AppCompatActivity context;
    /**
     * Chooses what happens after a successful upload: a nonzero id finishes the activity, and zero
     * keeps it open.
     */
    private Integer rentalId;

    public SaveReportedDamagesCallBack(AppCompatActivity context, SaveReportedDamagesRequest request, Integer id) {
        this.context = context;
        this.rentalId = id;
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading));
        APIs apIs = RetrofitFactory.build().create(APIs.class);
        Call<SaveReportedDamagesResponse> call = apIs.SaveReportedDamages(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<SaveReportedDamagesResponse> call, Response<SaveReportedDamagesResponse> response) {
        // No try/catch surrounds this handler, so an exception from reading the body or from the
        // cast below is not caught here.
        progressDialog.dismiss();
        if (response.isSuccessful()) {
            if (response.body().getState()) {
                Toast.makeText(context, "Damage Uploaded Successfully", Toast.LENGTH_SHORT).show();
                // Example: with rentalId 57 the activity finishes after the toast. With rentalId 0
                // it stays open and showDamagePopup is called, which requires the activity to be a
                // DamageDetailsActivity.
                if (rentalId != 0)
                    context.finish();
                else
                    ((DamageDetailsActivity) context).showDamagePopup();
            } else {
                Extensions.Dialog(context, response.body().getDescription());
            }
        } else {
            // A non-2xx status shows the invalid-response text tagged with the API name, and the
            // screen stays as it was.
            Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (SaveReportedDamages API)");
        }
    }

    @Override
    public void onFailure(Call<SaveReportedDamagesResponse> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
