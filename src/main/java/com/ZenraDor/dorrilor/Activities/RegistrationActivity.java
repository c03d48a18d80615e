/*
 * Registration flow hosted in one activity with two areas: a fragment container and a
 * quick-registration form shown in its place. It opens on the policies fragment, and
 * registrationSteps("QuickRegistration") swaps the container for the form. Submitting the form
 * sends mail and password through a new QuickCustomerRegistrationCallBack.
 * onQuickCustomerRegistrationCallBack swaps back and shows step 1, and each
 * onUpdateCustomerCallBack then advances one step based on the fragment currently in the
 * container.
 */
package com.ZenraDor.dorrilor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.ZenraDor.dorrilor.CallBacks.QuickCustomerRegistrationCallBack;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationAdditionFragment;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationPolicesFragment;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep1Fragment;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep2Fragment;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep3Fragment;
import com.ZenraDor.dorrilor.Models.Requests.QuickCustomerRegistrationRequest;
import com.ZenraDor.dorrilor.R;

/**
 * Hosts the registration: policies, the quick form (email, password), then the full steps.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener
{
    View container, quickRegistration;
    EditText mail, password;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        container = findViewById(R.id.RegistrationContainer);
        quickRegistration = findViewById(R.id.QuickRegistrationContainer);
        mail = findViewById(R.id.QuickRegistrationMail);
        password = findViewById(R.id.QuickRegistrationPassword);
        findViewById(R.id.QuickRegistrationRegister).setOnClickListener(this);

        // Runs only on first creation: after recreation the fragment manager restores the current
        // step, and adding policies again would reset the flow.
        if (savedInstanceState == null)
            showStep(new FullRegistrationPolicesFragment());
    }

    public void registrationSteps(String step)
    {
        // Any other step value is ignored; a null step throws NullPointerException.
        if (step.equals("QuickRegistration"))
        {
            container.setVisibility(View.GONE);
            quickRegistration.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the Register button is wired to this listener, so no id check is needed.
        new QuickCustomerRegistrationCallBack(this, new QuickCustomerRegistrationRequest(mail.getText().toString(), password.getText().toString()));
    }

    public void onQuickCustomerRegistrationCallBack()
    {
        quickRegistration.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        showStep(new FullRegistrationStep1Fragment());
    }

    /**
     * Shows the step after the current one; after the last, the signed-in home.
     */
    public void onUpdateCustomerCallBack()
    {
        // The next step is chosen from the class of the fragment now shown; for example,
        // FullRegistrationStep2Fragment leads to FullRegistrationStep3Fragment.
        Fragment step = getSupportFragmentManager().findFragmentById(R.id.RegistrationContainer);
        if (step instanceof FullRegistrationStep1Fragment)
            showStep(new FullRegistrationStep2Fragment());
        else if (step instanceof FullRegistrationStep2Fragment)
            showStep(new FullRegistrationStep3Fragment());
        else if (step instanceof FullRegistrationStep3Fragment)
            showStep(new FullRegistrationAdditionFragment());
        else
        {
            // Reached from the addition fragment, and equally from any other fragment or an empty
            // container.
            MainActivity.isRegistrationCompleted = true;
            // Clearing the task means Back from the home screen will not return to registration or
            // login.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    private void showStep(Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.RegistrationContainer, fragment).commit();
    }
}
