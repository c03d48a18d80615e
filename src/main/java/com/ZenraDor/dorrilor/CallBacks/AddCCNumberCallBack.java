/*
 * Receives the response to an add-card request made on behalf of the account fragment, which the
 * context must be, since every path casts to it. Each outcome first hides the fragment's progress
 * view. A successful HTTP response whose status description is "0" calls the fragment's success
 * handler. Any other description is shown in a dialog. An HTTP error shows a generic message
 * tagged with the API name, and a network failure shows a toast.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Fragments.NavigationAccountFragment;
import com.ZenraDor.dorrilor.Models.Requests.AddCCNumberRequest;
import com.ZenraDor.dorrilor.Models.Responses.AddCCNumberResponse;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCCNumberCallBack implements Callback<AddCCNumberResponse>
{
    private Fragment context;
    public AddCCNumberCallBack(Fragment context, AddCCNumberRequest addCCRequest)
    {
        this.context=context;
    }

    @Override
    public void onResponse(Call<AddCCNumberResponse> call, Response<AddCCNumberResponse> response)
    {
        try
        {
            ((NavigationAccountFragment) context).addCreditCardProgress.setVisibility(View.GONE);

            if (response.isSuccessful())
            {
                // Success is signalled by the literal text "0" in the description; any other text
                // is treated as the error message itself.
                if (response.body().getStatusInfo().getDescription().equals("0"))
                {
                    ((NavigationAccountFragment) context).onAddCCNumberCallBack();
                }

                else
                {
                    Extensions.Dialog(context.getContext(),response.body().getStatusInfo().getDescription());
                }
            }
            else
            {
                Extensions.Dialog(context.getContext(),context.getString(R.string.invalid_response)+" (AddCCNumber API)");
            }
        }
        catch (Exception e)
        {
            ((NavigationAccountFragment) context).addCreditCardProgress.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<AddCCNumberResponse> call, Throwable t)
    {
        ((NavigationAccountFragment) context).addCreditCardProgress.setVisibility(View.GONE);
        Toast.makeText(context.getActivity(),context.getString(R.string.server_connection_error),Toast.LENGTH_LONG).show();
    }
}
