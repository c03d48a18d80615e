/*
 * Collects the third registration step: card holder name, card number, security code, expiry month
 * and year, a payment method and a car-share membership. Two callbacks started in onCreateView
 * load the membership types and the pay methods. onGetMembershipTypesCallBack and
 * onGetPayMethodsCallBack store each response and fill its spinner in list order. Submit checks
 * the fields in a fixed order and waits until both lists have loaded. It then nests an
 * AddCustomerCreditCardRequest inside an UpdateCustomerRequest and passes it to
 * UpdateCustomerCallBack tagged "CreditCard".
 */
package com.ZenraDor.dorrilor.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.ZenraDor.dorrilor.CallBacks.GetMembershipTypesCallBack;
import com.ZenraDor.dorrilor.CallBacks.GetPayMethodsCallBack;
import com.ZenraDor.dorrilor.CallBacks.UpdateCustomerCallBack;
import com.ZenraDor.dorrilor.Models.Requests.AddCustomerCreditCardRequest;
import com.ZenraDor.dorrilor.Models.Requests.UpdateCustomerRequest;
import com.ZenraDor.dorrilor.Models.Responses.GetMembershipTypesResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetPayMethodsResponse;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;
import com.ZenraDor.dorrilor.Utilities.Extensions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FullRegistrationStep3Fragment extends Fragment implements View.OnClickListener {
    ImageView back;
    Button submit;
    Spinner carShareMembership, paymentMethods;
    TextInputEditText nameOnCreditCard, creditCardNumber, securityCode, expiryMonth, expiryYear;
    ProgressBar carShareMembershipProgress, paymentMethodsProgress;
    LoginPreference loginPreference;
    /**
     * Null until onGetMembershipTypesCallBack runs. The carShareMembership spinner position
     * indexes its result list.
     */
    GetMembershipTypesResponse membershipTypesResponse;
    /**
     * Null until onGetPayMethodsCallBack runs. The paymentMethods spinner position indexes its
     * result list.
     */
    GetPayMethodsResponse getPayMethodsResponse;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_full_registration_step3,container,false);
        back=view.findViewById(R.id.Back);
        back.setOnClickListener(this);
        carShareMembership=view.findViewById(R.id.FullRegistrationCarShareMembership);
        carShareMembershipProgress=view.findViewById(R.id.FullRegistrationCarShareMembershipProgressBar);
        paymentMethods=view.findViewById(R.id.FullRegistrationCreditCardMethods);
        paymentMethodsProgress=view.findViewById(R.id.FullRegistrationCreditCardMethodsProgressBar);
        nameOnCreditCard=view.findViewById(R.id.FullRegistrationNameOnCreditCard);
        creditCardNumber=view.findViewById(R.id.FullRegistrationCreditCardNumber);
        securityCode=view.findViewById(R.id.FullRegistrationCreditCardSecurityCode);
        expiryMonth=view.findViewById(R.id.FullRegistrationCreditCardExpiryMonth);
        expiryYear=view.findViewById(R.id.FullRegistrationCreditCardExpiryYear);
        submit=view.findViewById(R.id.FullRegistrationSubmit);
        submit.setOnClickListener(this);
        loginPreference=new LoginPreference(this.getContext());
        // Both are built only for their effect, and the references are not kept. Submit shows the
        // loading toast while either list is still missing.
        GetMembershipTypesCallBack getMembershipTypesCallBack=new GetMembershipTypesCallBack(this);
        GetPayMethodsCallBack getPayMethodsCallBack=new GetPayMethodsCallBack(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.Back:
                getActivity().finish();
                break;
            case R.id.FullRegistrationSubmit:
                // The first failing check wins. Each empty check comes before any parseInt on that
                // field. The past-month check guards the year with isNotNullOrEmpty, because the
                // empty-year check comes after it.
                if(TextUtils.isEmpty(nameOnCreditCard.getText())){
                    nameOnCreditCard.setError("Set Name on Credit Card");
                    nameOnCreditCard.requestFocus();
                }
                else if(TextUtils.isEmpty(creditCardNumber.getText())){
                    creditCardNumber.setError("Set Credit Card Number");
                    creditCardNumber.requestFocus();
                }
                else if(TextUtils.isEmpty(securityCode.getText())){
                    securityCode.setError("Set Security Code");
                    securityCode.requestFocus();
                }
                else if(TextUtils.isEmpty(expiryMonth.getText())){
                    expiryMonth.setError("Set Month");
                    expiryMonth.requestFocus();
                }
                else if(Integer.parseInt(expiryMonth.getText().toString())>12 || Integer.parseInt(expiryMonth.getText().toString())==0){
                    expiryMonth.setError("Invalid Month");
                    expiryMonth.requestFocus();
                }
                else if(Integer.parseInt(expiryMonth.getText().toString())<Calendar.getInstance().get(Calendar.MONTH)+1 && Extensions.isNotNullOrEmpty(expiryYear.getText().toString()) &&  Integer.parseInt(expiryYear.getText().toString())<=Calendar.getInstance().get(Calendar.YEAR)-2000){
                    expiryMonth.setError("Invalid Month");
                    expiryMonth.requestFocus();
                }
                else if(TextUtils.isEmpty(expiryYear.getText())){
                    expiryYear.setError("Set Year");
                    expiryYear.requestFocus();
                }else if(Integer.parseInt(expiryYear.getText().toString())<Calendar.getInstance().get(Calendar.YEAR)-2000){
                    expiryYear.setError("Invalid Year");
                    expiryYear.requestFocus();
                }
                else if(getPayMethodsResponse==null || membershipTypesResponse==null || paymentMethods.getSelectedItemPosition()<0 || carShareMembership.getSelectedItemPosition()<0){
                    Toast.makeText(getContext(), R.string.loading, Toast.LENGTH_SHORT).show();
                }
                else {
                    // Pay method position indexes getPayMethodsResponse's result list, which
                    // onGetPayMethodsCallBack filled in the same order. The branch above waits for
                    // both lists to have loaded.
                    AddCustomerCreditCardRequest addCustomerCreditCardRequest=new AddCustomerCreditCardRequest(expiryMonth.getText().toString(),
                            expiryYear.getText().toString(),
                            nameOnCreditCard.getText().toString(),
                            creditCardNumber.getText().toString(),
                            Integer.parseInt(loginPreference.getCustomerID()),
                            true,
                            true,
                            new AddCustomerCreditCardRequest.PayMethod(getPayMethodsResponse.getResult().get(paymentMethods.getSelectedItemPosition()).getPayMethodId(),
                                    getPayMethodsResponse.getResult().get(paymentMethods.getSelectedItemPosition()).getPayMethod()));
                    // The security code travels in UpdateCustomerRequest, not in the card request.
                    // The location ID and the membership type ID come from the same selected
                    // membership. The location ID is turned into text and then parsed, which
                    // throws if the text is not an integer.
                    UpdateCustomerRequest updateCustomerRequest=new UpdateCustomerRequest(securityCode.getText().toString(),
                            Integer.parseInt(loginPreference.getCustomerID()),
                            Integer.parseInt(membershipTypesResponse.getResult().get(carShareMembership.getSelectedItemPosition()).getLocationId().toString()),
                            membershipTypesResponse.getResult().get(carShareMembership.getSelectedItemPosition()).getMembershipTypeId(),
                            true,
                            true,
                            addCustomerCreditCardRequest);
                    // The "CreditCard" tag marks this update. Step 2 passes null in the same
                    // place.
                    UpdateCustomerCallBack updateCustomerCallBack=new UpdateCustomerCallBack(this,updateCustomerRequest,"CreditCard");
                }
                break;
        }
    }

    /**
     * Each label is "package name (location name)", added in result order, so spinner position i
     * is membership i at submit.
     */
    public void onGetMembershipTypesCallBack(GetMembershipTypesResponse getMembershipTypesResponse) {
        membershipTypesResponse=getMembershipTypesResponse;
        carShareMembershipProgress.setVisibility(View.INVISIBLE);
        List<String> spinnerArray =  new ArrayList<String>();
        for (int i=0;i<getMembershipTypesResponse.getResult().size();i++){
            spinnerArray.add(getMembershipTypesResponse.getResult().get(i).getMembershipPackageName()+ " ("+getMembershipTypesResponse.getResult().get(i).getLocationName()+")");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carShareMembership.setAdapter(adapter);
    }

    /**
     * Labels are only the pay method names, in result order. Submit reads both the ID and the name
     * from the same position i.
     */
    public void onGetPayMethodsCallBack(GetPayMethodsResponse getPayMethodsResponse) {
        this.getPayMethodsResponse=getPayMethodsResponse;
        paymentMethodsProgress.setVisibility(View.INVISIBLE);
        List<String> spinnerArray =  new ArrayList<String>();
        for (int i=0;i<getPayMethodsResponse.getResult().size();i++){
            spinnerArray.add(getPayMethodsResponse.getResult().get(i).getPayMethod());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentMethods.setAdapter(adapter);
    }
}
