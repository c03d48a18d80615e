/*
 * Collects the customer's personal details for full registration and sends them as a customer
 * update. The form is filled from values saved in RegisterationPrefrence on an earlier visit. The
 * country spinner is filled when onGetCountriesCallBack receives the countries, and that response
 * is kept so the chosen position can be turned back into a country code. On submit the required
 * fields are checked in order, every value is written back to the preference store, and only then
 * is the request handed to UpdateCustomerCallBack. Birth dates are shown through FormatDateToEU,
 * and they are stored and sent through FormatDateToUS.
 */
package com.ZenraDor.dorrilor.Fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.ZenraDor.dorrilor.CallBacks.GetCountriesCallBack;
import com.ZenraDor.dorrilor.CallBacks.UpdateCustomerCallBack;
import com.ZenraDor.dorrilor.Models.Requests.UpdateCustomerRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetCountriesResponse;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.Preferences.RegisterationPrefrence;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FullRegistrationStep1Fragment extends Fragment implements View.OnClickListener {
    ImageView back;
    TextInputEditText firstName, lastName, dateOfBirth, phone, ssn, address, city;
    Spinner country;
    ProgressBar countryProgress;
    TextInputEditText postalCode;
    Button submit;
    ImageView dateOfBirthPicker;

    /**
     * Null until the countries arrive; submit treats null as still loading.
     */
    GetCountriesResponse countriesResponse;

    RegisterationPrefrence registerationPrefrence;

    public FullRegistrationStep1Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_registration_step1, container, false);

        back = view.findViewById(R.id.Back);
        back.setOnClickListener(this);
        firstName = view.findViewById(R.id.FullRegistrationFirstName);
        lastName = view.findViewById(R.id.FullRegistrationLastName);
        dateOfBirth = view.findViewById(R.id.FullRegistrationDateOfBirth);
        dateOfBirthPicker = view.findViewById(R.id.FullRegistrationDateOfBirthPicker);
        dateOfBirthPicker.setOnClickListener(this);
        phone = view.findViewById(R.id.FullRegistrationPhone);
        ssn = view.findViewById(R.id.FullRegistrationSSN);
        address = view.findViewById(R.id.FullRegistrationAddress);
        city = view.findViewById(R.id.FullRegistrationCity);
        country = view.findViewById(R.id.FullRegistrationCountry);
        countryProgress = view.findViewById(R.id.FullRegistrationCountryProgressBar);
        postalCode = view.findViewById(R.id.FullRegistrationPostalCode);
        submit = view.findViewById(R.id.FullRegistrationSubmit);
        submit.setOnClickListener(this);


        //set previous Data

        registerationPrefrence = new RegisterationPrefrence(getContext());
        // Each stored value is applied only when present, so a first visit leaves the fields
        // empty.
        if(registerationPrefrence.getAddress()!=null) {
            address.setText(registerationPrefrence.getAddress());
        }
        if(registerationPrefrence.getBirthday()!=null) {
            // The birthday is stored in the form produced by FormatDateToUS and converted back
            // with FormatDateToEU for display, matching what the date picker writes.
            dateOfBirth.setText(Extensions.FormatDateToEU(registerationPrefrence.getBirthday()));
        }
        if(registerationPrefrence.getCity()!=null) {
            city.setText(registerationPrefrence.getCity());
        }


        if(registerationPrefrence.getFirstName()!=null) {
            firstName.setText(registerationPrefrence.getFirstName());
        }

        if(registerationPrefrence.getLastName()!=null) {
            lastName.setText(registerationPrefrence.getLastName());
        }

        if(registerationPrefrence.getPhone()!=null) {
            phone.setText(registerationPrefrence.getPhone());
        }

        if(registerationPrefrence.getPostalCode()!=null) {
            postalCode.setText(registerationPrefrence.getPostalCode());
        }

        if(registerationPrefrence.getSSN()!=null) {
            ssn.setText(registerationPrefrence.getSSN());
        }



        // The country spinner fills in onGetCountriesCallBack. Until a country can be picked,
        // submit only shows the loading text.
        new GetCountriesCallBack(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Back:getActivity().finish();
                break;
            case R.id.FullRegistrationDateOfBirthPicker:
                // Months from DatePicker are zero-based, hence month + 1. The dialog opens 19
                // years before today, on the current month and day.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (datePicker, year, month, day) -> {
                    dateOfBirth.setText(Extensions.FormatDateToEU((month + 1) +"/"+ day +"/"+ year));
                }, Calendar.getInstance().get(Calendar.YEAR) - 19, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));
                // latest selectable birth date is about 19 years ago
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 599581594000L);
                datePickerDialog.show();
                break;
            case R.id.FullRegistrationSubmit:
                // The first empty required field gets the error and the focus, and nothing is
                // sent. SSN is the only text field that is not checked, so it may be sent empty.
                if(TextUtils.isEmpty(firstName.getText())){
                    firstName.setError("Set First Name");
                    firstName.requestFocus();

                }else if(TextUtils.isEmpty(lastName.getText())){
                    lastName.setError("Set Last Name");
                    lastName.requestFocus();

                }else if(TextUtils.isEmpty(dateOfBirth.getText())){
                    dateOfBirth.setError("Set Date of Birth");
                    dateOfBirth.requestFocus();
                }else if(TextUtils.isEmpty(phone.getText())){
                    phone.setError("Set Phone Number");
                    phone.requestFocus();
                }else if(TextUtils.isEmpty(address.getText())){
                    address.setError("Set Address");
                    address.requestFocus();
                }else if(TextUtils.isEmpty(city.getText())){
                    city.setError("Set City");
                    city.requestFocus();
                }else if(TextUtils.isEmpty(postalCode.getText())){
                    postalCode.setError("Set Postal Code");
                    postalCode.requestFocus();
                }else if(countriesResponse == null || country.getSelectedItemPosition() < 0){
                    Toast.makeText(getContext(), R.string.loading, Toast.LENGTH_SHORT).show();
                }else{

                    //set data in registration preferences
                    registerationPrefrence.setAddress(address.getText().toString());
                    // The preference store is written before the request is sent, so these values
                    // prefill the form next time whatever the server answers.
                    registerationPrefrence.setBirthday(Extensions.FormatDateToUS(dateOfBirth.getText().toString()));
                    registerationPrefrence.setCity(city.getText().toString());
                    registerationPrefrence.setCountryCode(countriesResponse.getResult().get(country.getSelectedItemPosition()).getCountryCode());
                    // Integer.parseInt throws NumberFormatException if the saved customer ID is
                    // not numeric. That ends the click after the earlier preferences are written
                    // but before the request is built.
                    registerationPrefrence.setCustomerId(Integer.parseInt(new LoginPreference(getContext()).getCustomerID()));
                    registerationPrefrence.setFirstName(firstName.getText().toString());
                    registerationPrefrence.setLastName(lastName.getText().toString());
                    registerationPrefrence.setPhone(phone.getText().toString());
                    registerationPrefrence.setSSN(ssn.getText().toString());
                    registerationPrefrence.setPostalCode(postalCode.getText().toString());

                    // The request repeats the values just stored, with the date converted by
                    // FormatDateToUS and the country code taken from the result at the spinner's
                    // position.
                    UpdateCustomerRequest data = new UpdateCustomerRequest(address.getText().toString(), Extensions.FormatDateToUS(dateOfBirth.getText().toString()), city.getText().toString(), countriesResponse.getResult().get(country.getSelectedItemPosition()).getCountryCode(), Integer.parseInt(new LoginPreference(getContext()).getCustomerID()), firstName.getText().toString(), lastName.getText().toString(), phone.getText().toString(), ssn.getText().toString(), postalCode.getText().toString());
                    new UpdateCustomerCallBack(this, data, null);
                }
                break;
        }
    }

    public void onGetCountriesCallBack(GetCountriesResponse getCountriesResponse){
        countriesResponse = getCountriesResponse;
        // Hiding the progress bar here marks the end of loading; INVISIBLE keeps its layout space.
        countryProgress.setVisibility(View.INVISIBLE);
        List<String> items = new ArrayList<>();
        // Names are added in result order, so spinner position i names the country at
        // getResult().get(i), which submit relies on.
        for(int i = 0; i < getCountriesResponse.getResult().size(); i++){
            items.add(getCountriesResponse.getResult().get(i).getCountryName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country.setAdapter(adapter);
    }
}
