/*
 * Shows the registration policies in a WebView and lets the user accept them or back out. The
 * request started in onCreateView supplies the HTML through onGetRegistrationPolices, and the
 * progress bar is hidden once the WebView finishes rendering it. Accepting moves the hosting
 * RegistrationActivity on to its quick registration step; declining asks for confirmation before
 * closing the activity.
 */
package com.ZenraDor.dorrilor.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ZenraDor.dorrilor.Activities.RegistrationActivity;
import com.ZenraDor.dorrilor.CallBacks.GetRegistrationPolices;
import com.ZenraDor.dorrilor.R;

public class FullRegistrationPolicesFragment extends Fragment implements View.OnClickListener {
    ImageView ivBack;
    WebView wvPolices;
    ProgressBar pbPolices;
    Button btnDecline, btnAccept;

    public FullRegistrationPolicesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_registration_polices, container, false);

        ivBack = view.findViewById(R.id.Back);
        ivBack.setOnClickListener(this);
        wvPolices = view.findViewById(R.id.FullRegistrationPolicesWebView);
        wvPolices.getSettings().setBuiltInZoomControls(true);
        pbPolices = view.findViewById(R.id.FullRegistrationPolicesProgressBar);
        btnDecline = view.findViewById(R.id.FullRegistrationPolicesDecline);
        btnDecline.setOnClickListener(this);
        btnAccept = view.findViewById(R.id.FullRegistrationPolicesAccept);
        btnAccept.setOnClickListener(this);

        // onPageFinished fires after loadDataWithBaseURL renders the HTML, so the progress bar
        // stays visible until the policies are actually shown.
        wvPolices.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                pbPolices.setVisibility(View.INVISIBLE);
            }
        });

        new GetRegistrationPolices(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Back:
                getActivity().finish();
                break;
            case R.id.FullRegistrationPolicesDecline:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // The dialog is not cancelable, so the user must pick yes, which finishes the
                // activity, or no, which only closes the dialog.
                builder.setMessage(R.string.decline_msg).setCancelable(false).setPositiveButton(R.string.yes, (dialogInterface, i) -> getActivity().finish()).setNegativeButton(R.string.no, (dialogInterface, i) -> dialogInterface.cancel());
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.FullRegistrationPolicesAccept:
                ((RegistrationActivity) getActivity()).registrationSteps("QuickRegistration");
                break;
        }
    }

    public void onGetRegistrationPolices(String html){
        // The HTML is loaded as a string with empty base and history URLs, so relative links
        // inside it have no base to resolve against.
        wvPolices.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
