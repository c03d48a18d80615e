/*
 * Sign-in screen where the Log In button, and a stored signed-in state at creation, both build a
 * LoginRequest and pass it to a new LoginCallBack with this activity. The other two buttons open
 * the forgot-password and registration screens on top of this one, so Back returns here.
 */
package com.ZenraDor.dorrilor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.ZenraDor.dorrilor.CallBacks.LoginCallBack;
import com.ZenraDor.dorrilor.Models.Requests.LoginRequest;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.R;

/**
 * The launcher: signs in, or signs in again with the stored mail and password.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener
{
    EditText mail, password;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mail = findViewById(R.id.LoginMail);
        password = findViewById(R.id.LoginPassword);
        findViewById(R.id.LoginLogIn).setOnClickListener(this);
        findViewById(R.id.LoginForgotPassword).setOnClickListener(this);
        findViewById(R.id.LoginRegister).setOnClickListener(this);

        // When preferences say the user is signed in, login starts at once with the saved mail and
        // password, without waiting for input.
        LoginPreference loginPreference = new LoginPreference(this);
        if (loginPreference.getIsSignedIn())
            new LoginCallBack(this, new LoginRequest(loginPreference.getMail(), loginPreference.getPassword()));
    }

    @Override
    public void onClick(View v)
    {
        // All three buttons share this listener, so the view id selects the action.
        switch (v.getId())
        {
            case R.id.LoginLogIn:
                // Field text is sent exactly as typed; nothing here trims it or rejects empty
                // values.
                new LoginCallBack(this, new LoginRequest(mail.getText().toString(), password.getText().toString()));
                break;
            case R.id.LoginForgotPassword:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.LoginRegister:
                startActivity(new Intent(this, RegistrationActivity.class));
                break;
        }
    }
}
