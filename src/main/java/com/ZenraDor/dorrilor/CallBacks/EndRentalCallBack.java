/*
 * Ends the current rental on the server and routes the outcome by the exact text of the reply's
 * description as well as its state flag. A payment-failure message that stops the rental from
 * ending is handed back to the DamagesActivity. Success, or a rental that ended with a failed
 * payment, returns to MainActivity with flags that clear the activities above it. Any other
 * refusal shows the server's description in a dialog. The loading dialog opened in the constructor
 * is closed before any branch runs.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.DamagesActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Models.Requests.EndRentalRequest;
import com.ZenraDor.dorrilor.Models.Responses.EndRentalResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EndRentalCallBack implements Callback<EndRentalResponse> {

    /**
     * When the server returns the blocking payment message this must be a DamagesActivity, because
     * that branch casts it.
     */
    private AppCompatActivity context;
    private ProgressDialog progressDialog;
    LoginPreference loginPreference;

    public EndRentalCallBack(AppCompatActivity context, EndRentalRequest request) {

        this.context = context;
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading));

        loginPreference = new LoginPreference(context);

        APIs apIs = RetrofitFactory.build().create(APIs.class);

        apIs.EndRental(request).enqueue(this);
    }


    @Override
    public void onResponse(Call<EndRentalResponse> call, Response<EndRentalResponse> response) {
        try {
            progressDialog.dismiss();
            if (response.isSuccessful()) {
                // This exact-text comparison runs before getState. So the blocking payment message
                // goes to onEndRentalCallBack whatever the state flag says, and any other wording
                // falls through to the branches below.
                if ("We were Unable to Process Your Payment. Ending the rental without valid payment method will deactivate your account. Please Update Your Payment Information.".equals(response.body().getDescription())) {
                    ((DamagesActivity) context).onEndRentalCallBack("We were Unable to Process Your Payment. Ending the rental without valid payment method will deactivate your account. Please Update Your Payment Information.");
                } else if (response.body().getState() || "Oops! Rental Eneded Succefully But We were Unable to Process Your Payment. Please Update Your Payment Information.".equals(response.body().getDescription())) {
                    // A rental that ended with a failed payment still counts as ended
                    Toast.makeText(context, R.string.RentalEndedSuccessfully, Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(context, MainActivity.class);

                    // NEW_TASK together with CLEAR_TOP removes the activities stacked above an
                    // existing MainActivity in the task, so Back does not lead back to the rental
                    // screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent);
                    // finish also removes this activity when there was no MainActivity in the task
                    // to clear back to.
                    context.finish();
                } else {
                    // A false state with any other description is shown as the server wrote it,
                    // and the user stays on this screen.
                    Extensions.Dialog(context, response.body().getDescription());
                }
            } else {
                Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (EndRental API)");
            }

        } catch (Exception e) {
            // A null body throws at the first check. The dialog is already dismissed by then, so
            // the reply is reported as invalid.
            e.printStackTrace();
            Extensions.Dialog(context, context.getString(R.string.invalid_response) + " (EndRental API)");
        }
    }


    @Override
    public void onFailure(Call<EndRentalResponse> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
