/*
 * Collects a customer's nationality, ID or passport number, its expiry date and a camera photo of
 * the document, then sends them in one customer update. The nationality spinner stays empty until
 * onGetCountriesCallBack receives the countries, and the response is kept so that a spinner
 * position can be mapped back to a country code. Tapping the image opens the camera with request
 * code 1 through CaptureImage, and onActivityResult turns the saved photo into Base64 through
 * onCaptureImageBack; PassportImage carries the state between those steps. Submit checks the
 * fields in order and hands the request to UpdateCustomerCallBack.
 */
package com.ZenraDor.dorrilor.Fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.ZenraDor.dorrilor.CallBacks.GetCountriesCallBack;
import com.ZenraDor.dorrilor.CallBacks.UpdateCustomerCallBack;
import com.ZenraDor.dorrilor.Models.Requests.CustomerScannedID;
import com.ZenraDor.dorrilor.Models.Requests.UpdateCustomerRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetCountriesResponse;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FullRegistrationAdditionFragment extends Fragment implements View.OnClickListener {
    ImageView back;
    Spinner nationality;
    ProgressBar nationalityProgress;
    TextInputEditText passportNumber, passportExpiry;
    ImageView passportExpiryPicker, passportImage;
    Button submit;

    /**
     * Holds the photo file path while the camera is open. After onActivityResult has run it holds
     * the Base64 JPEG or an empty string, and it is null if no photo was taken.
     */
    String PassportImage;

    /**
     * Set by onGetCountriesCallBack; until the countries arrive it is null, which submit treats as
     * still loading.
     */
    GetCountriesResponse countriesResponse;

    LoginPreference loginPreference;

    public FullRegistrationAdditionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_registration_addition, container, false);
        loginPreference = new LoginPreference(getContext());

        back = view.findViewById(R.id.Back);
        back.setOnClickListener(this);
        nationality = view.findViewById(R.id.FullRegistrationNationality);
        nationalityProgress = view.findViewById(R.id.FullRegistrationNationalityProgressBar);
        passportNumber = view.findViewById(R.id.FullRegistrationIDorPassportNumber);
        passportExpiry = view.findViewById(R.id.FullRegistrationIDorPassportExpiry);
        passportExpiryPicker = view.findViewById(R.id.FullRegistrationIDorPassportExpiryPicker);
        passportExpiryPicker.setOnClickListener(this);
        passportImage = view.findViewById(R.id.FullRegistrationIDorPassportImage);
        passportImage.setOnClickListener(this);
        submit = view.findViewById(R.id.FullRegistrationSubmit);
        submit.setOnClickListener(this);

        // Countries load asynchronously and fill the spinner in onGetCountriesCallBack. Until a
        // country can be picked, submit only shows the loading text.
        new GetCountriesCallBack(this);
        // On Android 6.0 (M) and later the camera permission is asked for up front, so that
        // tapping the image later can open the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Back:
                getActivity().finish();
                break;
            case R.id.FullRegistrationIDorPassportExpiryPicker:
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, so month index 2 with day 5 becomes
                        // "3/5/" followed by the year, a month/day/year string that FormatDateToEU
                        // converts for display.
                        passportExpiry.setText(Extensions.FormatDateToEU((month + 1) +"/"+ day +"/"+ year));
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));
                // The earliest selectable day is today, so a past expiry cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.FullRegistrationIDorPassportImage:
                // Without the camera permission the tap does nothing, because the permission is
                // only requested in onCreateView.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    PassportImage = CaptureImage(1);
                }
                break;
            case R.id.FullRegistrationSubmit:
                // Checks stop at the first failure: number, then expiry, then a loaded country
                // list. The photo is not checked, so the request may carry a null or empty image.
                if(TextUtils.isEmpty(passportNumber.getText())){
                    passportNumber.setError("Set ID or Passport Number");
                    passportNumber.requestFocus();
                }else if(TextUtils.isEmpty(passportExpiry.getText())){
                    passportExpiry.setError("Set ID or Passport Expiry");
                    passportExpiry.requestFocus();
                }else if(countriesResponse == null || nationality.getSelectedItemPosition() < 0){
                    Toast.makeText(getContext(), R.string.loading, Toast.LENGTH_SHORT).show();
                }else{
                    List<CustomerScannedID> items = new ArrayList<>();
                    // A single scanned-ID entry tagged ".jpg" is sent, keyed by the logged-in
                    // customer ID.
                    items.add(new CustomerScannedID(loginPreference.getCustomerID(), ".jpg", PassportImage));

                    // Integer.parseInt throws NumberFormatException if the stored customer ID is
                    // not numeric. The spinner position indexes getResult() directly, which works
                    // because onGetCountriesCallBack built the spinner items in that same order.
                    UpdateCustomerRequest data = new UpdateCustomerRequest(Integer.parseInt(loginPreference.getCustomerID()), items, countriesResponse.getResult().get(nationality.getSelectedItemPosition()).getCountryCode(), passportExpiry.getText().toString(), passportNumber.getText().toString(), null);
                    new UpdateCustomerCallBack(this, data, null);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the request code passed to CaptureImage. resultCode is not checked, so an
        // undecodable or absent photo is handled by the catch in onCaptureImageBack.
        switch (requestCode){
            case 1:
                PassportImage = onCaptureImageBack(passportImage, PassportImage);
                break;
        }
    }

    public void onGetCountriesCallBack(GetCountriesResponse getCountriesResponse){
        countriesResponse = getCountriesResponse;
        nationalityProgress.setVisibility(View.INVISIBLE);
        List<String> items = new ArrayList<>();
        // Names are added in result order, so spinner position i is the country at
        // getResult().get(i).
        for(int i = 0; i < getCountriesResponse.getResult().size(); i++){
            items.add(getCountriesResponse.getResult().get(i).getCountryName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nationality.setAdapter(adapter);
    }

    private String CaptureImage(int requestCode){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile;
        // The camera writes its full-size photo to this file through the FileProvider URI. The
        // path is returned so that onCaptureImageBack can read the photo back.
        photoFile = Extensions.CreateImageFile(getContext());

        // The authority string must match a FileProvider configured for the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri photoURI = FileProvider.getUriForFile(getContext(), "com.ZipCarCostaRica.dorrilor", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, requestCode);

        return photoFile.getAbsolutePath();
    }

    /**
     * Shows the photo in the image view and returns it re-encoded as a quality-100 JPEG in Base64.
     * If the file cannot be decoded, decodeFile yields null and compress throws. The catch then
     * restores the add icon with its wider padding, deletes the file and returns the empty string.
     */
    private String onCaptureImageBack(ImageView imageView, String imageData){
        String result = "";
        try{
            Picasso.get().load(new File(imageData)).into(imageView);

            ByteArrayOutputStream OutputStream = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapFactory.decodeFile(imageData);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, OutputStream);
            result = Base64.encodeToString(OutputStream.toByteArray(), Base64.DEFAULT);
            imageView.setPadding(5, 5, 5, 5);
        }catch (Exception ex){
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_circle_outline_black_24dp));
            imageView.setPadding(55, 55, 55, 55);
            File DeleteFile = new File(imageData);
            DeleteFile.delete();
        }
        return result;
    }
}
