/*
 * Sends an UpdateCustomerCredit request as soon as it is constructed and handles the reply on the
 * activity it was given. The init block builds the API from RetrofitFactory.build() and enqueues
 * this object as the callback, so creating the object starts the call. A true state ends the
 * rental on the hosting DamagesActivity, and any other outcome shows a dialog or a toast.
 */
package com.dorrilor.hertz.callBacks

import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.ZenraDor.dorrilor.Activities.DamagesActivity
import com.ZenraDor.dorrilor.Models.Responses.UpdateCustomerResponse
import com.ZenraDor.dorrilor.Network.APIs
import com.ZenraDor.dorrilor.Network.RetrofitFactory
import com.ZenraDor.dorrilor.R
import com.ZenraDor.dorrilor.Utilities.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateCustomerCallBack (private var context: AppCompatActivity, request: UpdateCustomerCredit) : Callback<UpdateCustomerResponse> {
    init {
        // Enqueue runs the call asynchronously, and Retrofit later calls onResponse or onFailure
        // on this same object.
        RetrofitFactory.build().create(APIs::class.java)
            .updateCustomerCredit(request)
            .enqueue(this)
    }

    override fun onResponse(
        call: Call<UpdateCustomerResponse>,
        response: Response<UpdateCustomerResponse>
    ) {
        try{
            if (response.isSuccessful) {
                // A null body makes !! throw. The catch below reports it as an invalid response.
                if(response.body()!!.state) {
                    (context as DamagesActivity).endRentalAfterUpdate()
                } else {
                    Extensions.Dialog(context, response.body()!!.description)
                }
            }
            else {
                // A non-2xx HTTP status lands here without the body being read.
                Extensions.Dialog(context, "${context.getString(R.string.invalid_response)} (UpdateCustomer API)")
            }
        } catch (e:Exception) {
            e.printStackTrace()
            Extensions.Dialog(context, "${context.getString(R.string.invalid_response)} (UpdateCustomer API)")
        }
    }

    override fun onFailure(call: Call<UpdateCustomerResponse>, t: Throwable) {
        // Transport failures get a toast instead of a dialog, and unlike the damage callbacks
        // nothing on the activity is reset.
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()

    }
}
