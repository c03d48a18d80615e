/*
 * Submits a damage signature request on construction and routes the reply back to the
 * DamagesActivity that created it. Unlike the other callbacks, it builds the API from
 * RetrofitFactory.buildMobileService() and treats success as a statusInfo.statusCode string equal
 * to "0" rather than a boolean. Success calls onSaveDamageSignatureCallBack. The other outcomes
 * are a nonzero code, a non-2xx status, a thrown exception and a transport failure, and each of
 * them calls toggleStartEndRentalDialog(false) before the error is shown.
 */
package com.dorrilor.smilerent.CallBacks

import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.NorseEastern.dorrilor.Models.Requests.SaveDamageSignatureRequest
import com.NorseEastern.dorrilor.Models.Responses.SaveDamageSignatureResponse
import com.ZenraDor.dorrilor.Activities.DamagesActivity
import com.ZenraDor.dorrilor.Network.APIs
import com.ZenraDor.dorrilor.Network.RetrofitFactory
import com.ZenraDor.dorrilor.R
import com.ZenraDor.dorrilor.Utilities.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveDamageSignatureCallBack(private val context: AppCompatActivity, request: SaveDamageSignatureRequest) : Callback<SaveDamageSignatureResponse> {
    init {
        // Construction is the request: the call is enqueued here, so each instance sends one
        // request.
        RetrofitFactory.buildMobileService().create(APIs::class.java)
                .saveDamageSignature(request)
                .enqueue(this)
    }

    override fun onResponse(call: Call<SaveDamageSignatureResponse>, response: Response<SaveDamageSignatureResponse>) {
        try{
            if (response.isSuccessful) {
                // The code is compared as text, so "0" means success and any other value, such as
                // "1", shows the server's description. A null body throws from !! and falls to the
                // catch.
                if(response.body()!!.statusInfo.statusCode == "0") {
                    (context as DamagesActivity).onSaveDamageSignatureCallBack()
                } else {
                    (context as DamagesActivity).toggleStartEndRentalDialog(false)
                    Extensions.Dialog(context, response.body()!!.statusInfo.description)
                }
            }
            else {
                (context as DamagesActivity).toggleStartEndRentalDialog(false)
                Extensions.Dialog(context,"${context.getString(R.string.invalid_response)} (SaveInspectionDamage API)")
            }
        } catch (e:Exception) {
            e.printStackTrace()
            (context as DamagesActivity).toggleStartEndRentalDialog(false)
            Extensions.Dialog(context,"${context.getString(R.string.invalid_response)} (SaveDamageSignature API)")
        }
    }

    /**
     * Resets the dialog state the same way as the error branches, then reports the lost connection
     * with a toast.
     */
    override fun onFailure(call: Call<SaveDamageSignatureResponse>, t: Throwable) {
        (context as DamagesActivity).toggleStartEndRentalDialog(false)
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
