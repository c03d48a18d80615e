/*
 * Uploads one scanned image for a customer as a multipart request and reports the result back to
 * the registration step fragment. Building the object sends the request at once, so callers only
 * construct it and Retrofit later calls onFailure or onResponse. Network failures, non-success
 * responses and a false state each dismiss the fragment's progress dialog and show a message. A
 * true state passes the stored role to onUploadCustomerCallBack instead. The fragment must be a
 * FullRegistrationStep2Fragment, since each handler casts to it.
 */
package com.ZenraDor.dorrilor.CallBacks

import android.support.v4.app.Fragment
import android.widget.Toast

import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep2Fragment
import com.ZenraDor.dorrilor.Models.Responses.UploadCustomerScannedFileResponse
import com.ZenraDor.dorrilor.Network.APIs
import com.ZenraDor.dorrilor.Network.RetrofitFactory
import com.ZenraDor.dorrilor.R
import com.ZenraDor.dorrilor.Utilities.Extensions

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Response

class UploadCustomerScannedFileCallBack(private val context: Fragment, imagesPath:String, customerId:Int, private var role:Int) : retrofit2.Callback<UploadCustomerScannedFileResponse> {

    init {
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), File(imagesPath))
        // The form field is named "file", and the sent file name is the path's last part, so
        // "/sdcard/scan1.jpg" is sent as "scan1.jpg".
        val body = MultipartBody.Part.createFormData("file",File(imagesPath).name, requestFile)
        // Passing this to enqueue makes this object its own callback, so the calls below run when
        // the request ends.
        RetrofitFactory.build().create(APIs::class.java).uploadCustomerScannedFile(body,customerId).enqueue(this)
    }

    override fun onFailure(call: Call<UploadCustomerScannedFileResponse>, t: Throwable) {
        (context as FullRegistrationStep2Fragment).progressDialog.dismiss()
        Toast.makeText(context.activity, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<UploadCustomerScannedFileResponse>, response: Response<UploadCustomerScannedFileResponse>) {
        try {
            if (response.isSuccessful) {
                // A false state is the server's refusal, and its descriptoin text is shown to the
                // user.
                if(response.body()!!.state){
                    (context as FullRegistrationStep2Fragment).onUploadCustomerCallBack(role)
                }else{
                    (context as FullRegistrationStep2Fragment).progressDialog.dismiss()
                    Extensions.Dialog(context.activity!!,response.body()!!.descriptoin)
                }
            } else {
                (context as FullRegistrationStep2Fragment).progressDialog.dismiss()
                Extensions.Dialog(context.activity!!, context.getString(R.string.invalid_response)+" (UploadCustomerScannedFile API)")
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }
}
