/*
 * Posts a SaveInspectionDamageRequest through RetrofitFactory.build() as soon as it is constructed
 * and hands the outcome to the DamagesActivity that owns it. Success is decided by the response's
 * state flag and leads to onSaveInspectionDamageCallBack. A false state, a non-success HTTP status
 * and an exception while handling the reply each call toggleStartEndRentalDialog(false) and then
 * show a dialog. A transport failure does the same reset and then shows a toast.
 */
package com.dorrilor.smilerent.CallBacks

import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.NorseEastern.dorrilor.Models.Requests.SaveInspectionDamageRequest
import com.NorseEastern.dorrilor.Models.Responses.SaveInspectionDamageResponse
import com.ZenraDor.dorrilor.Activities.DamagesActivity
import com.ZenraDor.dorrilor.Network.APIs
import com.ZenraDor.dorrilor.Network.RetrofitFactory
import com.ZenraDor.dorrilor.R
import com.ZenraDor.dorrilor.Utilities.Extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every branch casts context to DamagesActivity, so this callback must be constructed with one.
 */
class SaveInspectionDamageCallBack(private var context: AppCompatActivity, private var saveInspectionDamageRequest: SaveInspectionDamageRequest) : Callback<SaveInspectionDamageResponse> {
    init {
        // Enqueued in init, so the object starts the request itself and Retrofit calls back into
        // it later.
        RetrofitFactory.build().create(APIs::class.java)
                .saveInspectionDamage(saveInspectionDamageRequest)
                .enqueue(this)
    }

    override fun onResponse(call: Call<SaveInspectionDamageResponse>, response: Response<SaveInspectionDamageResponse>) {
        try{
            if (response.isSuccessful) {
                // Success is the boolean state field. A null body throws from !!, and the catch
                // reports it as an invalid response.
                if(response.body()!!.state) {
                    (context as DamagesActivity).onSaveInspectionDamageCallBack()
                } else {
                    (context as DamagesActivity).toggleStartEndRentalDialog(false)
                    // The description carries the server's reason for a false state.
                    Extensions.Dialog(context, response.body()!!.description)
                }
            }
            else {
                (context as DamagesActivity).toggleStartEndRentalDialog(false)
                // Reached for non-2xx HTTP codes, and the body is not read here.
                Extensions.Dialog(context,"${context.getString(R.string.invalid_response)} (SaveInspectionDamage API)")
            }
        } catch (e:Exception) {
            e.printStackTrace()
            (context as DamagesActivity).toggleStartEndRentalDialog(false)
            Extensions.Dialog(context,"${context.getString(R.string.invalid_response)} (SaveInspectionDamage API)")
        }
    }

    /**
     * Transport errors show a toast instead of a dialog, after the same reset as the other failure
     * paths.
     */
    override fun onFailure(call: Call<SaveInspectionDamageResponse>, t: Throwable) {
        (context as DamagesActivity).toggleStartEndRentalDialog(false)
        Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }
}
