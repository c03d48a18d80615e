/*
 * Takes an e-mail address, checks that it is non-empty and well formed, and sends a
 * forgotten-password request with a language code chosen from the device locale; back only closes
 * the screen.
 */
package com.ZenraDor.dorrilor.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ZenraDor.dorrilor.CallBacks.CustomerForgetPasswordCallBack;
import com.ZenraDor.dorrilor.Models.Requests.CustomerForgetPasswordRequest;
import com.ZenraDor.dorrilor.R;

import java.util.Locale;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener
{

    ImageView back;
    EditText mail;
    String lang;
    Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        back= (ImageView)findViewById(R.id.Back); back.setOnClickListener(this);

        mail = (EditText)findViewById(R.id.ForgotPasswordMail);
        send = (Button)findViewById(R.id.ForgotPasswordSend); send.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.Back:
                finish();
                break;

            case R.id.ForgotPasswordSend:

                // The empty case is checked first so it gets its own message, then the pattern
                // catches malformed text; either failure marks the field and focuses it.
                if(TextUtils.isEmpty(mail.getText())){
                    mail.setError(getString(R.string.set_email));
                    mail.requestFocus();
                }
                else if(!Patterns.EMAIL_ADDRESS.matcher(mail.getText().toString()).matches()){
                    mail.setError(getString(R.string.invalid_email));
                    mail.requestFocus();
                }
                else {
                    // getDisplayLanguage names the language in the default locale's own language,
                    // so this matches only a Spanish device, which sends "es"; every other
                    // language sends "En".
                    if (Locale.getDefault().getDisplayLanguage().equals("español")) {
                        new CustomerForgetPasswordCallBack(this, new CustomerForgetPasswordRequest(mail.getText().toString(), "es"));
                    } else {
                        new CustomerForgetPasswordCallBack(this, new CustomerForgetPasswordRequest(mail.getText().toString(), "En"));
                    }
                }

                break;

        }
    }
}
