/*
 * Starts an add-customer-card request as soon as it is constructed and handles its reply for
 * whichever fragment created it. When that fragment is the account fragment, its progress view is
 * hidden on every outcome and success calls its handler. For any other fragment, success only
 * shows the server's description as a short toast. A false state shows the description in a
 * dialog, an HTTP error shows a generic tagged message, and a network failure shows a toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationAccountFragment;
import com.ZenraDor.dorrilor.Models.Requests.AddCustomerCreditCardRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetCustomerCreditCardResponse;
import com.ZenraDor.dorrilor.Network.APIs;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCreditCardCallBack implements Callback<GetCustomerCreditCardResponse>
{
    private Fragment context;
    public AddCreditCardCallBack(Fragment context, AddCustomerCreditCardRequest addCustomerCreditCardRequest)
    {
        // The fragment is stored before the call is enqueued, so the callbacks always see it set.
        this.context=context;
        // Enqueuing here means that building the object starts the request; Retrofit then delivers
        // the reply to this instance.
        RetrofitFactory.build().create(APIs.class).addCustomerCreditCardResponse(addCustomerCreditCardRequest).enqueue(this);
    }

    @Override
    public void onResponse(Call<GetCustomerCreditCardResponse> call, Response<GetCustomerCreditCardResponse> response)
    {
        try
        {
            // The account fragment has a progress view and a success handler; other fragments get
            // only messages.
            if (context instanceof NavigationAccountFragment)
            {
                ((NavigationAccountFragment) context).addCreditCardProgress.setVisibility(View.GONE);
                if (response.isSuccessful())
                {
                    // The body's boolean state decides success, and its description carries either
                    // the confirmation or the error text.
                    if (response.body().getState())
                    {
                        ((NavigationAccountFragment) context).onAddCCNumberCallBack();
                    } else {
                        Extensions.Dialog(context.getContext(), response.body().getDescription());
                    }
                } else {
                    Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (Add Customer Credit Card)");
                }
            }
            else
            {
                // On this path nothing is hidden or refreshed; the server's description is the
                // only feedback.
                if (response.isSuccessful())
                {
                    if (response.body().getState())
                    {
                        Toast.makeText(context.getContext(),response.body().getDescription(),Toast.LENGTH_SHORT).show();
                    }
                    else
                        {
                        Extensions.Dialog(context.getContext(), response.body().getDescription());
                    }
                } else {
                    Extensions.Dialog(context.getContext(), context.getString(R.string.invalid_response) + " (Add Customer Credit Card)");
                }
            }
        }
        catch (Exception e)
        {
            // An exception while handling the reply still hides the account fragment's progress
            // view, but shows no message.
            if (context instanceof NavigationAccountFragment)
            {
                ((NavigationAccountFragment) context).addCreditCardProgress.setVisibility(View.GONE);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<GetCustomerCreditCardResponse> call, Throwable t)
    {
        // The progress view is touched only for the account fragment; the toast is shown for any
        // fragment.
        if (context instanceof NavigationAccountFragment)
            ((NavigationAccountFragment) context).addCreditCardProgress.setVisibility(View.GONE);
        Toast.makeText(context.getActivity(),context.getString(R.string.server_connection_error),Toast.LENGTH_LONG).show();
    }
}
