/*
 * Uploads the single damage photo stored under the key "Damage" to S3 on a background thread, and
 * hands the result back to the damage details screen. The constructor shows a blocking progress
 * dialog, so it has to be created on the main thread with a context that is a
 * DamageDetailsActivity. The background step replaces the photo's local path in the given map with
 * its public URL. Afterwards the main thread dismisses the dialog. It then either shows a
 * connection-error toast or passes the same, now updated, map to the activity.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.DamageDetailsActivity;
import com.ZenraDor.dorrilor.R;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AmazonS3UploadDamageImagesCallBack extends AsyncTask<Void,Void,Void>
{
    private Context context;
    private ProgressDialog progressDialog;
    private HashMap<String,String> damageImages;
    private ArrayList<String> moreImagesPathList;
    // Set when the photo was not uploaded; the activity then gets no local path as its URL.
    private boolean failed;

    public AmazonS3UploadDamageImagesCallBack(Context context, HashMap<String, String> damageImages)
    {
    	System.out.println("constructor");

    	this.context=context;
    	this.damageImages=damageImages;
        // The dialog is shown at construction, before execute runs, and is dismissed only in
        // onPostExecute.
        this.progressDialog= ProgressDialog.show(context,"",context.getString(R.string.loading));
    }

    @Override
	protected void onPreExecute()
    {
        super.onPreExecute();
        System.out.println("onPreExecute");
        Log.e("AsyncTask","onPreExecute");
    }

    @Override
    protected Void doInBackground(Void...voids)
    {
    	System.out.println("doInBackground");
        // The key is passed as an Object and cast back to a String inside uploadImages.
        uploadImages("Damage");

        Log.e("AsyncTask","doInBackground");
        return null;
	}

    @Override
    protected void onPostExecute(Void avoid)
    {
        super.onPostExecute(avoid);
        progressDialog.dismiss();
        System.out.println("onPostExecute");
        // The failed flag is written on the background thread and read here, after doInBackground
        // has returned.
        if (failed)
        {
            Toast.makeText(context,context.getString(R.string.server_connection_error),Toast.LENGTH_LONG).show();
        }
        else
        {
            ((DamageDetailsActivity)context).onAmazonS3UploadDamageImagesCallBack(damageImages);
        }
        Log.e("AsyncTask","onPostExecute");
    }

    private void uploadImages(Object o)
    {
        try{
            // The object name is the current time in milliseconds followed by ".jpg".
            String imageName =String.valueOf(System.currentTimeMillis());

            TransferManager transferManager = new TransferManager(new CognitoCachingCredentialsProvider(context,"us-west-2:YOUR_IDENTITY_POOL_ID",Regions.US_WEST_2));
            // The URL written below is built from this same bucket path and object name, so the
            // two must change together.
            Upload upload =transferManager.upload(new PutObjectRequest("RCDamagesDetailImages/7114", imageName+".jpg",new File(damageImages.get((String)o))));
            // Blocks the background thread until the transfer ends; a failed transfer throws and
            // lands in the catch.
            upload.waitForCompletion();

            if (o instanceof String)
            {
                // Replaces the local path with the public URL under the same key. If the upload
                // fails, the local path stays in the map and the activity is not called.
                damageImages.put("Damage","https://s3.amazonaws.com/RCDamagesDetailImages/7114/"+imageName+".jpg");
            }

        }catch (Exception e)
        {
            Log.i("yyyyyyyyy",String.valueOf(e.getLocalizedMessage()));
            e.printStackTrace();
            // A photo a previous run already uploaded is sent again as it is.
            String path = damageImages.get("Damage");
            // The map entry counts as a failure unless it already holds an S3 URL. So a local file
            // path, or no entry at all, sets failed, and the activity is not called.
            failed = path == null || !path.startsWith("https://s3.amazonaws.com/");
        }
    }
}
