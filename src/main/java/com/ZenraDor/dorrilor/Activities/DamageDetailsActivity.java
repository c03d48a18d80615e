/*
 * Collects a written description and one camera photo of a problem, uploads the photo, then sends
 * a damage report for the active reservation. Tapping the image starts the camera with a
 * FileProvider output file and keeps its path in image. onActivityResult then shows the photo,
 * stores the path under "Damage" in images, and replaces image with a Base64 JPEG. Submit checks
 * both inputs and hands images to the upload task. onAmazonS3UploadDamageImagesCallBack builds the
 * save request from the uploaded values, the description, the device IP, the customer ID and the
 * first reservation in the response. onSaveInstanceState and onCreate carry image and images
 * across recreation.
 */
package com.ZenraDor.dorrilor.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraDor.dorrilor.CallBacks.AmazonS3UploadDamageImagesCallBack;
import com.ZenraDor.dorrilor.CallBacks.CancelReservationCallBack;
import com.ZenraDor.dorrilor.CallBacks.SaveReportedDamagesCallBack;
import com.ZenraDor.dorrilor.Models.Requests.CancelReservationRequest;
import com.ZenraDor.dorrilor.Models.Requests.ReportedDamageImage;
import com.ZenraDor.dorrilor.Models.Requests.SaveReportedDamagesRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetActiveReservation.GetActiveReservationsResponse;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DamageDetailsActivity extends AppCompatActivity implements View.OnClickListener
{

    ImageView back, damageImage;
    TextView header;
    EditText details;
    Button submit;

    /**
     * Holds the output file path right after CaptureImage. After the camera returns, it holds the
     * Base64 JPEG, or "" if decoding failed; on a recreated screen, the photo's path. Submit checks
     * this before uploading.
     */
    String image = "";

    /**
     * Uploaded values keyed like images; replaced as a whole on each upload callback.
     */
    private HashMap<String, String> damageImages = new HashMap<>();
    /**
     * Local photo paths keyed by "Damage"; this map, not the Base64 string, is what the upload
     * task receives.
     */
    HashMap<String, String> images;


    GetActiveReservationsResponse response;
    /**
     * ReportedDamageImage entries for the save request; it is cleared before each fill so a
     * repeated upload callback does not send the same image twice.
     */
    ArrayList imagesFromAmazon = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);

        back = (ImageView) findViewById(R.id.Back);
        back.setOnClickListener(this);
        header = (TextView) findViewById(R.id.Header);
        details = (EditText) findViewById(R.id.DamagesDetails);
        images = new HashMap<>();
        damageImage = (ImageView) findViewById(R.id.DamagesDetailsImage);
        damageImage.setOnClickListener(this);

        submit = (Button) findViewById(R.id.DamagesSubmit);
        submit.setOnClickListener(this);
        header.setText(getIntent().getStringExtra("Header"));
        response = getIntent().getParcelableExtra("GetActiveReservationsResponse");
        // A screen recreated while the camera is open needs the output path to take its result.
        if (savedInstanceState != null)
        {
            image = savedInstanceState.getString("image");
            images = (HashMap<String, String>) savedInstanceState.getSerializable("images");
            // Both checks matter: image is also non-empty while the camera is open, but images
            // gains "Damage" only once a capture has returned, so the preview reloads only when a
            // photo exists.
            if (!image.isEmpty() && images.containsKey("Damage")) Picasso.get().load(new File(images.get("Damage"))).into(damageImage);
        }
        // On API 23 and later the camera permission is asked for as soon as the screen opens; the
        // image tap checks it again and does nothing while it is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            }
        }


    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            case R.id.Back:
                // Back reopens the menu screen with the reservation rather than just finishing,
                // because that menu finished itself when it opened this one.
                Intent d = new Intent(DamageDetailsActivity.this, DamageActivity.class);
                d.putExtra("Header", getString(R.string.damage_label));
                d.putExtra("GetActiveReservationsResponse", response);
                startActivity(d);
                finish();
                break;

            case R.id.DamagesDetailsImage:
                if (ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is the code onActivityResult matches on; until the camera
                    // returns, image holds the output file path.
                    image = CaptureImage(1);

                }
                break;
            case R.id.DamagesSubmit:
                // An empty description is flagged first, on the field itself with focus; only then
                // is a missing photo reported, by toast.
                if (TextUtils.isEmpty(details.getText())) {
                    details.setError(getString(R.string.set_details));
                    details.requestFocus();
                } else if (image == "" || image == null)
                {
                    Toast.makeText(DamageDetailsActivity.this, R.string.set_attach_img, Toast.LENGTH_SHORT).show();
                } else {
                    // The report itself is built in onAmazonS3UploadDamageImagesCallBack from the
                    // uploaded values.
                    new AmazonS3UploadDamageImagesCallBack(DamageDetailsActivity.this, images).execute();
                }
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reaches onCaptureImageBack. When the output file holds no decodable
        // image, decodeFile returns null and compress throws. The catch then restores the
        // placeholder and returns "", so submit refuses.
        if (requestCode == 1)
        {
            image = onCaptureImageBack(damageImage,image);
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The output path while the camera is open; after a capture the photo's path stands for
        // the Base64 copy, which is too large to keep.
        outState.putString("image", image.isEmpty() || new File(image).exists() ? image : images.get("Damage"));
        outState.putSerializable("images", images);
    }

    /**
     * Creates the output file, exposes it to the camera app as a content URI from FileProvider,
     * and returns its absolute path so the photo can be read back after the camera returns.
     */
    private String CaptureImage(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = Extensions.CreateImageFile(DamageDetailsActivity.this);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(DamageDetailsActivity.this, "com.ZipCarCostaRica.dorrilor", file));
        startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }
    /**
     * Shows the photo at fileName in imageView with small padding and returns it as a Base64 JPEG
     * at quality 100. On any exception it restores the add icon with large padding, deletes the
     * file and returns "".
     */
    private String onCaptureImageBack(final ImageView imageView, final String fileName) {

        try {
            Picasso.get().load(new File(fileName)).into(imageView);
            // Stored before decoding, so the path is already in images even if a later step
            // throws.
            images.put("Damage" , fileName);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            imageView.setPadding(5, 5, 5, 5);
            return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

        } catch (Exception ex) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_circle_outline_black_24dp));
            imageView.setPadding(55, 55, 55, 55);
            File file = new File(fileName);
            file.delete();
            return "";
        }
    }


    /**
     * Both buttons dismiss the dialog and close the screen. Cancel also builds a cancel request
     * for the first reservation in the response, with a fixed reason text.
     */
    public void showDamagePopup()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(DamageDetailsActivity.this).create();
        final LayoutInflater inflater = getLayoutInflater();
        final View convertView = inflater.inflate(R.layout.popup_damage_msg, null);
        Button Report = (Button) convertView.findViewById(R.id.btnMakeRes);
        Button Cancel = (Button) convertView.findViewById(R.id.btnDismissDialog);
        Report.setOnClickListener(v ->
        {
            alertDialog.dismiss();
            finish();
        });
        Cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            finish();
            new CancelReservationCallBack(DamageDetailsActivity.this, new CancelReservationRequest(response.getResult().getReservationList().get(0).getReservationId(),"Car has Damage and he not  feel safe driving this car"));
        });

        alertDialog.setView(convertView);
        alertDialog.show();
    }

    public void onAmazonS3UploadDamageImagesCallBack(HashMap<String, String> damageImages) {

        this.damageImages = damageImages;


        imagesFromAmazon.clear();

        // A single entry per report, holding the description, 0, the uploaded value stored under
        // "Damage", and false.
        imagesFromAmazon.add(new ReportedDamageImage(details.getText().toString(), 0 ,damageImages.get("Damage"),false));

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // getIpAddress returns the Wi-Fi address packed in an int, which Formatter renders in
        // dotted form; a value of 0 renders as 0.0.0.0.
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        // Each ID goes through toString and then parseInt, so non-numeric text throws
        // NumberFormatException here. The first reservation in the list supplies the reservation
        // and vehicle IDs, and the description fills two fields of the request.
        SaveReportedDamagesRequest saveReportedDamagesRequest = new SaveReportedDamagesRequest(Integer.parseInt(response.getResult().getRentalId().toString()), Integer.parseInt(new LoginPreference(this).getCustomerID()), details.getText().toString(),
                ip, details.getText().toString(), imagesFromAmazon,
                Integer.parseInt(response.getResult().getReservationList().get(0).getReservationId().toString()),
                Integer.parseInt(response.getResult().getReservationList().get(0).getVehicle().getVehicleId().toString()), "", "");

        // The rental ID is passed again alongside the request.
        new SaveReportedDamagesCallBack(DamageDetailsActivity.this,saveReportedDamagesRequest,response.getResult().getRentalId());

    }



}
