/*
 * Collects the second registration step: licence number, licence country, licence expiry date and
 * two photos, one of the licence and one of an ID. Values already kept in RegisterationPrefrence
 * are put back into the form when the view is built, and each accepted photo or submitted value is
 * written back there. The country spinner is filled by onGetCountriesCallBack, and a spinner
 * position indexes the stored countries list. Submitting chains three requests: the licence photo
 * is uploaded with id 1, then onUploadCustomerCallBack(1) uploads the ID photo with id 2, and any
 * other id sends the saved UpdateCustomerRequest. Because of this chain, request and imgPaths must
 * be set before the first upload starts.
 */
package com.ZenraDor.dorrilor.Fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.ZenraDor.dorrilor.CallBacks.GetCountriesCallBack;
import com.ZenraDor.dorrilor.CallBacks.UpdateCustomerCallBack;
import com.ZenraDor.dorrilor.CallBacks.UploadCustomerScannedFileCallBack;
import com.ZenraDor.dorrilor.Models.Requests.UpdateCustomerRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetCountriesResponse;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.Preferences.RegisterationPrefrence;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;
import com.ZenraDor.dorrilor.Utilities.ImageCaptureExtensions;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import static android.app.Activity.RESULT_OK;

public class FullRegistrationStep2Fragment extends Fragment implements View.OnClickListener {
    ImageView back;
    Spinner licenseCountry;
    ProgressBar licenseCountryProgress;
    TextInputEditText licenseExpiry, licenseNumber;
    Button submit;
    RegisterationPrefrence registerationPrefrence;
    /**
     * The ordered upload list, rebuilt on each submit: index 0 is the licence photo and index 1
     * the ID photo. onUploadCustomerCallBack reads index 1 after the first upload.
     */
    ArrayList<String> imgPaths = new ArrayList<>();
    /**
     * Built on submit and kept until both uploads have run, when onUploadCustomerCallBack passes
     * it to UpdateCustomerCallBack.
     */
    public UpdateCustomerRequest request;
    /**
     * Created in onCreateView; its message is advanced at each stage of the upload chain.
     */
    public ProgressDialog progressDialog;
    ImageView licenseExpiryPicker, imgLicenseImage, imgIDImage;
    /**
     * Stays null until onGetCountriesCallBack runs, and submit does not go on while it is null.
     */
    GetCountriesResponse countriesResponse;
    LoginPreference loginPreference;
    ImageCaptureExtensions imageCaptureExtensions;
    /**
     * Photo paths keyed "1" for the licence and "2" for the ID, matching the request codes given
     * to CaptureImage. A new photo replaces the old path under the same key, so the map holds at
     * most these two entries.
     */
    HashMap<String, String> hmImgPaths = new HashMap<String, String>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_registration_step2, container, false);
        loginPreference = new LoginPreference(this.getContext());
        progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setMessage("Uploading photos...");
        progressDialog.setTitle("Please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it while the uploads are chained.
        progressDialog.setCancelable(false);
        imageCaptureExtensions = new ImageCaptureExtensions();
        back = view.findViewById(R.id.Back);
        back.setOnClickListener(this);
        licenseNumber = view.findViewById(R.id.FullRegistrationLicenseNumber);
        licenseCountry = view.findViewById(R.id.FullRegistrationLicenseCountry);
        licenseCountryProgress = view.findViewById(R.id.FullRegistrationLicenseCountryProgressBar);
        licenseExpiry = view.findViewById(R.id.FullRegistrationLicenseExpiry);
        licenseExpiryPicker = view.findViewById(R.id.FullRegistrationLicenseExpiryPicker);
        licenseExpiryPicker.setOnClickListener(this);
        imgLicenseImage = view.findViewById(R.id.FullRegistrationLicenseFrontImage);
        imgLicenseImage.setOnClickListener(this);
        imgIDImage = view.findViewById(R.id.FullRegistrationIDPHOTO);
        imgIDImage.setOnClickListener(this);
        submit = view.findViewById(R.id.FullRegistrationSubmit);
        submit.setOnClickListener(this);
        registerationPrefrence = new RegisterationPrefrence(this.getContext());
       // Built only for its effect, and the reference is not kept. The spinner has no adapter
       // until onGetCountriesCallBack hides the progress bar and sets one.
       GetCountriesCallBack getCountriesCallBack = new GetCountriesCallBack(this);
        // The expiry is stored in US form, since submit saves it through FormatDateToUS, so it is
        // converted back to EU form for display.
        if (registerationPrefrence.getLicenseExpiryr() != null)
            licenseExpiry.setText(Extensions.FormatDateToEU(registerationPrefrence.getLicenseExpiryr()));
        if (registerationPrefrence.getLicenseNumber() != null)
            licenseNumber.setText(registerationPrefrence.getLicenseNumber());
        // Restored photos also go into hmImgPaths, so validateImage accepts them without a retake.
        // The licence photo is kept as LIFront and the ID photo as LIBack.
        if (registerationPrefrence.getLIFront() != null) {
            imageCaptureExtensions.onCaptureImageBack(imgLicenseImage, registerationPrefrence.getLIFront());
            hmImgPaths.put("1", registerationPrefrence.getLIFront());
        }
        if (registerationPrefrence.getLIBack() != null) {
            imageCaptureExtensions.onCaptureImageBack(imgIDImage, registerationPrefrence.getLIBack());
            hmImgPaths.put("2", registerationPrefrence.getLIBack());
        }

        // Permission is asked for when the view is created. Below API 23 the check is skipped. The
        // result of the request is not handled here, and a photo tap without the permission does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                getActivity().finish();
                break;
            case R.id.FullRegistrationLicenseFrontImage:
                // The code 1 or 2 passed to CaptureImage comes back as requestCode in
                // onActivityResult and picks the image view and the map key.
                if (ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    CaptureImage(1);
                break;
            case R.id.FullRegistrationIDPHOTO:
                if (ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    CaptureImage(2);
                break;
            case R.id.FullRegistrationLicenseExpiryPicker:
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, hence the +1. For example, day 5 of
                        // month index 2 in year Y becomes "3/5/Y" before the EU conversion.
                        licenseExpiry.setText(Extensions.FormatDateToEU((month + 1) + "/" + day + "/" + year));
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                // Only today or later can be picked, as a licence expiry.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
                // Hides any keyboard the licence number field left open, so it does not cover the
                // dialog.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(licenseNumber.getWindowToken(), 0);
                break;
            case R.id.FullRegistrationSubmit:
                // The checks run in order: number, then the countries loaded, then the photos.
                // Only the first check that fails gives feedback.
                if (TextUtils.isEmpty(licenseNumber.getText())) {
                    licenseNumber.setError("Set License Number");
                    licenseNumber.requestFocus();
                } else if (countriesResponse == null || licenseCountry.getSelectedItemPosition() < 0) {
                    Toast.makeText(getActivity(), R.string.loading, Toast.LENGTH_SHORT).show();
                } else if (validateImage()) {
                    // The expiry is saved to preferences in US form, the same form sent in the
                    // request.
                    registerationPrefrence.setLicenseExpiry(Extensions.FormatDateToUS(licenseExpiry.getText().toString()));
                    registerationPrefrence.setLicenseNumber(licenseNumber.getText().toString());
                    // The spinner position indexes countriesResponse's result list directly. This
                    // holds because onGetCountriesCallBack adds names in that same order, and the
                    // branch above waits for the countries to have loaded.
                    registerationPrefrence.setlicenseCountry(countriesResponse.getResult().get(licenseCountry.getSelectedItemPosition()).getCountryCode());
                    // parseInt throws if the stored customer ID is not an integer. The country
                    // code comes from the same selected position as the one saved just above.
                    request = new UpdateCustomerRequest(Integer.parseInt(loginPreference.getCustomerID()), countriesResponse.getResult().get(licenseCountry.getSelectedItemPosition()).getCountryCode(), Extensions.FormatDateToUS(licenseExpiry.getText().toString()), licenseNumber.getText().toString());
                    progressDialog.show();
                    // image keys start at "1" (licence) and "2" (ID); a resubmit sends the photos shown now
                    imgPaths.clear();
                    // validateImage has ensured that keys "1" and "2" both exist, and no other
                    // keys are ever put, so the size is 2. The loop reads "1" and then "2", giving
                    // [licence, ID]. Without the clear, a second submit would leave four entries.
                    for (int i = 0; i < hmImgPaths.size(); i++) {
                        imgPaths.add(hmImgPaths.get(String.valueOf(i + 1)));
                    }
                    progressDialog.setMessage("Uploading Dl  Image");
                    // Starts the chain with the licence photo and the last argument 1.
                    // onUploadCustomerCallBack continues with the ID photo and 2.
                    UploadCustomerScannedFileCallBack uploadCustomerScannedFileCallBack = new UploadCustomerScannedFileCallBack(this, imgPaths.get(0), Integer.parseInt(loginPreference.getCustomerID()), 1);
                } else {
                    Toast.makeText(getActivity(), "Please Fill All Data", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns true only when both keys are present. Otherwise it shows one toast naming the first
     * thing missing, checked in this order: no photos at all, then the licence, then the ID.
     */
    private Boolean validateImage() {
        if (!hmImgPaths.isEmpty()) {

            if (!hmImgPaths.containsKey("1")) {
                Toast.makeText(getActivity(), "Please add DL  Image", Toast.LENGTH_LONG).show();
            } else {
                if (!hmImgPaths.containsKey("2")) {
                    Toast.makeText(getActivity(), "Please add ID  Image", Toast.LENGTH_LONG).show();
                } else {
                    return true;
                }
            }
        } else {
            Toast.makeText(getActivity(), "Please Add All Images", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Path of the file most recently given to the camera. CaptureImage sets it and
     * onActivityResult reads it, so only the last capture started is remembered.
     */
    private String tempPathFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled capture leaves the previous photo and its map entry unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    imageCaptureExtensions.onCaptureImageBack(imgLicenseImage, tempPathFile);
                    // Saved so that onCreateView shows this photo again the next time the view is
                    // built.
                    registerationPrefrence.setLIFront(tempPathFile);
                    hmImgPaths.put("1", tempPathFile);
                    break;
                case 2:
                    imageCaptureExtensions.onCaptureImageBack(imgIDImage, tempPathFile);
                    registerationPrefrence.setLIBack(tempPathFile);
                    hmImgPaths.put("2", tempPathFile);
                    break;

            }
        }
    }

    /**
     * The response is stored before the adapter is set, so the submit check and the position
     * lookup see the same list. Names are added in result order, so position i is country i.
     */
    public void onGetCountriesCallBack(GetCountriesResponse getCountriesResponse) {
        countriesResponse = getCountriesResponse;
        licenseCountryProgress.setVisibility(View.INVISIBLE);
        List<String> spinnerArray = new ArrayList<String>();
        for (int i = 0; i < getCountriesResponse.getResult().size(); i++) {
            spinnerArray.add(getCountriesResponse.getResult().get(i).getCountryName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        licenseCountry.setAdapter(adapter);
    }

    /**
     * requestCode is 1 for the licence, 2 for the ID. The FileProvider authority
     * must match the provider declared for the app, or getUriForFile throws.
     */
    private String CaptureImage(int requestCode) {
        Intent pictureActionIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = Extensions.CreateImageFile(this.getContext());
        Uri photoUri = FileProvider.getUriForFile(this.getContext(), "com.ZipCarCostaRica.dorrilor", file);
        pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(pictureActionIntent, requestCode);
        // Recorded after startActivityForResult returns, which is before the camera result is
        // delivered, so onActivityResult reads this path.
        tempPathFile = file.getAbsolutePath();
        return tempPathFile;
    }

    /**
     * An id of 1 means the licence upload has run, so the ID photo at imgPaths index 1 goes next
     * with id 2. Any other id ends the uploads and sends the request built on submit, with null as
     * the third argument, where step 3 passes "CreditCard".
     */
    public void onUploadCustomerCallBack(int id) {
        if (id == 1) {
            progressDialog.setMessage("Uploading ID Image");
            UploadCustomerScannedFileCallBack uploadCustomerScannedFileCallBack = new UploadCustomerScannedFileCallBack(this, imgPaths.get(1), Integer.parseInt(loginPreference.getCustomerID()), 2);
        } else {
            progressDialog.setMessage("update your information...");
            UpdateCustomerCallBack updateCustomerCallBack = new UpdateCustomerCallBack(this, request, null);
        }
    }

    /**
     * Shows the file and returns it as a quality-100 JPEG in Base64 (Base64.DEFAULT). An
     * undecodable file makes decodeFile return null, so compress throws. The catch then restores
     * the placeholder and padding, deletes the file and returns "".
     */
    private String onCaptureImageBack(ImageView imageView, String filePath) {
        try {
            // Picasso loads into the view asynchronously, while the decode and compress below run
            // on the calling thread and read the same file.
            Picasso.get().load(new File(filePath)).into(imageView);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            imageView.setPadding(5, 5, 5, 5);
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception ex) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_circle_outline_black_24dp));
            imageView.setPadding(55, 55, 55, 55);
            File file = new File(filePath);
            file.delete();
        }
        return "";
    }
}
