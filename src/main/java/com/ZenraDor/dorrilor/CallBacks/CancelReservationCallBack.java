/*
 * Sends a reservation cancellation as soon as it is constructed, with a progress dialog shown
 * until the server answers. When the body's state is true, it shows a toast, opens MainActivity
 * and finishes the calling activity. A false state shows the server's description in a dialog. An
 * HTTP error shows a generic message tagged with the API name, and a network failure shows a
 * toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Models.Requests.CancelReservationRequest;
import com.ZenraDor.dorrilor.Models.Responses.CancelReservationResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelReservationCallBack  implements Callback<CancelReservationResponse>
{
    private AppCompatActivity context;
    private ProgressDialog progressDialog;

    public CancelReservationCallBack(AppCompatActivity context, CancelReservationRequest cancelReservationRequest)
    {
        this.context= context;
        // The dialog is created before the call is enqueued, so it already exists when either
        // callback dismisses it.
        progressDialog=ProgressDialog.show(context,"",context.getString(R.string.cancel_reservation));
        RetrofitFactory.build().create(APIs.class).CancelReservation(cancelReservationRequest).enqueue(this);
    }

    @Override
    public void onResponse(Call<CancelReservationResponse> call, Response<CancelReservationResponse> response)
    {
        try
        {
            // Dismissed first, so the dialog closes on every outcome below, including an exception
            // thrown later in this block.
            progressDialog.dismiss();

            if (response.isSuccessful())
            {
                if (response.body().getState())
                {
                    Toast.makeText(context,"Reservation Cancelled Successfully...", Toast.LENGTH_LONG).show();
                    // MainActivity is started before finish, so the finished activity is removed
                    // from the back stack and the user lands on the main screen.
                    context.startActivity(new Intent(context, MainActivity.class));
                    context.finish();
                }
                else
                {
                    Extensions.Dialog(context,response.body().getDescription());
                }
            }
            else
            {
                Extensions.Dialog(context,context.getString(R.string.invalid_response)+" (CancelReservation API)");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<CancelReservationResponse> call, Throwable t)
    {
        // A network failure also closes the dialog, so the screen is not left blocked.
        progressDialog.dismiss();
        Toast.makeText(context,context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
    }
}
