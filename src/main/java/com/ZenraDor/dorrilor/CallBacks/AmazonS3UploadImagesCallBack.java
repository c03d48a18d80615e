/*
 * Uploads a damage inspection's media to S3 on a background thread, one item at a time, and writes
 * each public URL back in place of its local path. Eight photos are uploaded by fixed key from the
 * map. The video goes under "Video" when a file was given, and the extra photo list is uploaded
 * from index 1 on. Both collections are the caller's own objects and are changed in place. On the
 * main thread afterwards, a failure closes the activity's start/end rental dialog and shows a
 * toast. Otherwise both collections are handed to the DamagesActivity, which the context must be.
 */
package com.ZenraDor.dorrilor.CallBacks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ZenraDor.dorrilor.Activities.DamagesActivity;
import com.ZenraDor.dorrilor.R;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AmazonS3UploadImagesCallBack extends AsyncTask<Void,Void,Void>
{
    private Context context;
    private HashMap<String,String> damageImages;
    private ArrayList<String> moreImagesPathList;
    private File videoPath;
    private String videoUrl;
    // Set when a photo or the video was not uploaded; the activity then gets no local paths as URLs.
    private boolean failed;

    /**
     * Stores the references only; nothing runs until the task is executed.
     */
    public AmazonS3UploadImagesCallBack(Context context, HashMap<String, String> damageImages, ArrayList<String> moreImagesPathList, final File videoPath)
    {
    	System.out.println("constructor");

    	this.context=context;
    	this.damageImages=damageImages;
    	this.moreImagesPathList=moreImagesPathList;
    	this.videoPath=videoPath;
    }

    @Override
	protected void onPreExecute()
    {
        super.onPreExecute();
        Log.e("AsyncTask","onPreExecute");
    }

    @Override
    protected Void doInBackground(Void...voids)
    {
    	System.out.println("doInBackground");

    	// Each upload catches its own exceptions, so a failed or empty slot does not stop the ones
    	// after it.
    	uploadImages("Front");
        uploadImages("DriverFront");
        uploadImages("DriverRear");
        uploadImages("Rear");
        uploadImages("PassengerRear");
        uploadImages("PassengerFront");
        uploadImages("FrontSeats");
        uploadImages("RearSeats");

        // Without a video file, no "Video" entry is added to the map.
        if (videoPath!=null)
        {
            uploadVideo("Video");
        }

        // Starts at 1, so index 0 is never uploaded and is passed on unchanged; a list of three
        // uploads indices 1 and 2.
        for (int i=1;i<moreImagesPathList.size();i++)
        {
            // The int is boxed to an Integer, which is how uploadImages tells a list index from a
            // map key.
            uploadImages(i);
        }
        Log.e("AsyncTask","doInBackground");
        return null;
	}

    @Override
    protected void onPostExecute(Void avoid)
    {
        super.onPostExecute(avoid);
        System.out.println("onPostExecute");
        // Any single failed item sends the whole batch down the failure path, even if the other
        // items were uploaded.
        if (failed)
        {
            ((DamagesActivity)context).toggleStartEndRentalDialog(false);
            Toast.makeText(context,context.getString(R.string.server_connection_error),Toast.LENGTH_LONG).show();
        }
        else
        {
            ((DamagesActivity)context).onAmazonS3UploadImagesCallBack(damageImages,moreImagesPathList);
        }
        Log.e("AsyncTask","onPostExecute");
    }

    /**
     * A String argument names a map key and an Integer names a list index; both the source file
     * and the place the URL is written back depend on which one it is.
     */
    private void uploadImages(Object o)
    {
        try
        {
            String imageName =String.valueOf(System.currentTimeMillis());

        	TransferManager transferManager = new TransferManager(new CognitoCachingCredentialsProvider(context,"us-west-2:YOUR_IDENTITY_POOL_ID",Regions.US_WEST_2));
            // For a key with no photo, get returns null and new File(null) throws a
            // NullPointerException, which the catch treats as an empty slot.
            Upload upload =transferManager.upload(new PutObjectRequest("RCDamagesDetailImages/7114", imageName+".jpg",o instanceof String?new File(damageImages.get((String)o)):new File(moreImagesPathList.get((int)o))));
            upload.waitForCompletion();

            if (o instanceof String)
            {
                // The URL replaces the local path under the same key, so the activity reads URLs
                // where paths were.
                damageImages.put((String) o,"https://s3.amazonaws.com/RCDamagesDetailImages/"+"7114"+"/"+imageName+".jpg");
            }
            else if (o instanceof Integer)
            {
                // The list entry at the same index is overwritten, keeping the order of the extra
                // photos.
                moreImagesPathList.set((int)o,"https://s3.amazonaws.com/RCDamagesDetailImages/"+"7114"+"/"+imageName+".jpg");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // An empty slot is no failure, nor an entry a previous run already uploaded.
            String path = o instanceof String ? damageImages.get((String) o) : moreImagesPathList.get((int) o);
            if (path != null && !path.startsWith("https://s3.amazonaws.com/"))
            {
                failed = true;
            }
        }
    }

    /**
     * Unlike a photo, any video error counts as a failure, because the video path is known not to
     * be null here.
     */
    private void uploadVideo(Object o)
    {
        try
        {
            String imageName =String.valueOf(System.currentTimeMillis());

            TransferManager transferManager = new TransferManager(new CognitoCachingCredentialsProvider(context,"us-west-2:YOUR_IDENTITY_POOL_ID",Regions.US_WEST_2));
            Upload upload = transferManager.upload(new PutObjectRequest("RCDamagesDetailImages/7114", imageName+".mp4",videoPath));
            upload.waitForCompletion();

            // The video URL is added to the photo map, so the activity receives it with the
            // photos.
            damageImages.put((String) o,"https://s3.amazonaws.com/RCDamagesDetailImages/"+"7114"+"/"+imageName+".mp4");
        }
        catch (Exception e)
        {
            failed = true;
            // Runs on the background thread, so the toast is posted to the main thread
            final String message = e.getLocalizedMessage();
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,message,Toast.LENGTH_LONG).show());
        }
    }
}
