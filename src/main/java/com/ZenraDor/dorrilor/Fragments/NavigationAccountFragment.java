/*
 * Fills the account tab from the GetCustomer reply and sends one request per button: update
 * details, add card and change password, plus a local logout. Every load goes through getCustomer.
 * It runs on each resume and again after a detail update or an added card succeeds, so the screen
 * shows the server's copy after each change. The customer ID in LoginPreference keys every request
 * and is parsed to an integer for all of them except the fetch. customerInfo keeps the last
 * fetched record and supplies the fields this screen cannot edit.
 */
package com.ZenraDor.dorrilor.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ZenraDor.dorrilor.Activities.LoginActivity;
import com.ZenraDor.dorrilor.Adapters.AccountPaymentInformationAdapter;
import com.ZenraDor.dorrilor.CallBacks.AddCreditCardCallBack;
import com.ZenraDor.dorrilor.CallBacks.ChangeCustomerPasswordCallBack;
import com.ZenraDor.dorrilor.CallBacks.GetCustomerCallBack;
import com.ZenraDor.dorrilor.CallBacks.UpdateCustomerCallBack;
import com.ZenraDor.dorrilor.Models.Requests.AddCustomerCreditCardRequest;
import com.ZenraDor.dorrilor.Models.Requests.ChangeCustomerPasswordRequest;
import com.ZenraDor.dorrilor.Models.Requests.GetCustomerRequest;
import com.ZenraDor.dorrilor.Models.Requests.UpdateCustomerRequest;
import com.ZenraDor.dorrilor.Models.Responses.CustomerCreditCard;
import com.ZenraDor.dorrilor.Models.Responses.GetCustomerResponse;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;

import java.util.ArrayList;

/**
 * Account tab: the customer, updating the personal details, the saved cards, adding a card, changing the password and logging out.
 */
public class NavigationAccountFragment extends Fragment implements View.OnClickListener {

    public ProgressBar addCreditCardProgress;
    TextView name, email;
    RecyclerView creditCardsRecyclerView;
    EditText firstName, lastName, mobile, address, city, postalCode;
    EditText cardName, cardNumber, cardMonth, cardYear, oldPassword, newPassword;
    Spinner payMethod;
    Button updateDetails, addCard, changePassword, logout;
    LoginPreference loginPreference;
    // The customer as GetCustomer last returned it; birthday, country code and national insurance number are sent back unchanged.
    GetCustomerResponse.CustomerInfo customerInfo;

    // Pay methods offered for a new card; the id sent is the position + 1.
    String[] payMethods = {"Visa", "MasterCard"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_navigation_account, container, false);

        // This call is needed for onCreateOptionsMenu to run, and that method empties the menu.
        setHasOptionsMenu(true);

        // It supplies the customer ID used by every request on this tab.
        loginPreference = new LoginPreference(getContext());

        name = (TextView) rootView.findViewById(R.id.AccountName);
        email = (TextView) rootView.findViewById(R.id.AccountEmail);

        firstName = (EditText) rootView.findViewById(R.id.AccountFirstName);
        lastName = (EditText) rootView.findViewById(R.id.AccountLastName);
        mobile = (EditText) rootView.findViewById(R.id.AccountMobile);
        address = (EditText) rootView.findViewById(R.id.AccountAddress);
        city = (EditText) rootView.findViewById(R.id.AccountCity);
        postalCode = (EditText) rootView.findViewById(R.id.AccountPostalCode);
        updateDetails = (Button) rootView.findViewById(R.id.AccountUpdateDetails); updateDetails.setOnClickListener(this);

        creditCardsRecyclerView = (RecyclerView) rootView.findViewById(R.id.AccountCreditCardsRecyclerView);
        creditCardsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        creditCardsRecyclerView.setNestedScrollingEnabled(false);

        cardName = (EditText) rootView.findViewById(R.id.AccountCardName);
        cardNumber = (EditText) rootView.findViewById(R.id.AccountCardNumber);
        cardMonth = (EditText) rootView.findViewById(R.id.AccountCardMonth);
        cardYear = (EditText) rootView.findViewById(R.id.AccountCardYear);

        payMethod = (Spinner) rootView.findViewById(R.id.AccountCardPayMethod);
        // The spinner entries come straight from payMethods, so a spinner position and an array
        // index match. The add-card request relies on that.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, payMethods);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payMethod.setAdapter(adapter);

        addCard = (Button) rootView.findViewById(R.id.AccountAddCard); addCard.setOnClickListener(this);
        addCreditCardProgress = (ProgressBar) rootView.findViewById(R.id.AccountAddCardProgressBar);

        oldPassword = (EditText) rootView.findViewById(R.id.AccountOldPassword);
        newPassword = (EditText) rootView.findViewById(R.id.AccountNewPassword);
        changePassword = (Button) rootView.findViewById(R.id.AccountChangePassword); changePassword.setOnClickListener(this);

        logout = (Button) rootView.findViewById(R.id.AccountLogout); logout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items added elsewhere, so this tab shows no action bar items.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while this tab was hidden.
        getCustomer();
    }

    private void getCustomer() {
        // The fetch sends the ID as the stored string. The requests in onClick parse it with
        // Integer.parseInt, which throws NumberFormatException if the stored value is not numeric.
        new GetCustomerCallBack(this, null, new GetCustomerRequest(loginPreference.getCustomerID()));
    }

    public void onGetCustomerCallBack(GetCustomerResponse response) {
        // Each reload replaces customerInfo and overwrites the text fields, so unsaved edits in
        // those fields are lost when a reload arrives.
        customerInfo = response.getResult().getCustomerInfo();
        // The header shows the first and last name joined by one space.
        name.setText(customerInfo.getFirstName() + " " + customerInfo.getLastName());
        email.setText(customerInfo.getEmail());
        firstName.setText(customerInfo.getFirstName());
        lastName.setText(customerInfo.getLastName());
        mobile.setText(customerInfo.getMobile());
        address.setText(customerInfo.getAddress());
        city.setText(customerInfo.getCity());
        postalCode.setText(customerInfo.getPostalCode());
        // The server sends no list when the customer has no card.
        creditCardsRecyclerView.setAdapter(new AccountPaymentInformationAdapter(response.getResult().getCustomerCreditCards() != null ?
                response.getResult().getCustomerCreditCards() : new ArrayList<CustomerCreditCard>()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.AccountUpdateDetails:
                // The request reads customerInfo, which is set only after the first fetch has
                // returned. Address, city, names, mobile and postal code come from the form.
                new UpdateCustomerCallBack(this, new UpdateCustomerRequest(address.getText().toString(),
                        customerInfo.getBirthday(),
                        city.getText().toString(),
                        customerInfo.getCountryCode(),
                        Integer.parseInt(loginPreference.getCustomerID()),
                        firstName.getText().toString(),
                        lastName.getText().toString(),
                        mobile.getText().toString(),
                        customerInfo.getNationalInsuranceNumber(),
                        postalCode.getText().toString()), "PersonalDetails");
                break;
            case R.id.AccountAddCard:
                addCreditCardProgress.setVisibility(View.VISIBLE);
                // The new card is sent as both active and default, and the expiry month and year
                // go as typed with no check here. For the pay method, MasterCard at position 1
                // sends id 2 with the name "MasterCard", and Visa at position 0 sends id 1 with
                // "Visa".
                new AddCreditCardCallBack(this, new AddCustomerCreditCardRequest(cardMonth.getText().toString(),
                        cardYear.getText().toString(),
                        cardName.getText().toString(),
                        cardNumber.getText().toString(),
                        Integer.parseInt(loginPreference.getCustomerID()),
                        true,
                        true,
                        new AddCustomerCreditCardRequest.PayMethod(payMethod.getSelectedItemPosition() + 1, payMethods[payMethod.getSelectedItemPosition()])));
                break;
            case R.id.AccountChangePassword:
                // Both passwords are sent as typed. The fields are cleared only after the server
                // accepts the change.
                new ChangeCustomerPasswordCallBack(this, new ChangeCustomerPasswordRequest(Integer.parseInt(loginPreference.getCustomerID()),
                        oldPassword.getText().toString(), newPassword.getText().toString()));
                break;
            case R.id.AccountLogout:
                // The stored login is cleared first. LoginActivity then starts in a new task with
                // the old task cleared, so Back cannot return to these tabs.
                loginPreference.logout();
                startActivity(new Intent(getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
        }
    }

    /**
     * A successfully added card triggers a full reload, which rebuilds the card list from the
     * server.
     */
    public void onAddCCNumberCallBack() {
        getCustomer();
    }

    public void onChangeCustomerPasswordCallBack() {
        // The fields are emptied after success so the old and new passwords do not stay on screen.
        oldPassword.setText("");
        newPassword.setText("");
    }

    /**
     * role is not used. Every successful update reloads the customer, so the header shows the
     * saved name.
     */
    public void onUpdateCustomerCallBack(String role) {
        getCustomer();
    }
}
