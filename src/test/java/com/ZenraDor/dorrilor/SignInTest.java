/*
 * Signs in through LoginActivity against the test server and checks what LoginPreference keeps. It
 * also checks how a stored sign-in is renewed on start, and how the forgot-password screen
 * validates, sends or refuses a reset. Server state is read and changed on server.store inside
 * synchronized blocks. Server errors surface as dialog messages, and local validation as EditText
 * errors.
 */
package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.EditText;

import com.ZenraDor.dorrilor.Activities.ForgotPasswordActivity;
import com.ZenraDor.dorrilor.Activities.LoginActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import carshare.stub.Store;

/** Sign in (and again on start) and forgot password, against the stand-in server. */
public class SignInTest extends AppTestBase {

    @Test
    public void signInStoresTheSessionAndCurrencyAndOpensMain() {
        // Direct bill, company and location 1's ₡ symbol are set on the server side; after
        // sign-in, LoginPreference must hold all three.
        synchronized (server.store) {
            Store.Customer demo = server.store.customer(1);
            demo.isDirectBill = true;
            demo.isCompany = true;
            server.store.location(1).currencySymbol = "₡";
        }
        signIn();
        LoginPreference pref = new LoginPreference(app);
        waitUntil("currency symbol", () -> pref.getCurrencySymbol().equals("₡"));
        assertTrue(pref.getIsSignedIn());
        assertEquals(DEMO_MAIL, pref.getMail());
        assertEquals(DEMO_PASSWORD, pref.getPassword());
        assertEquals("stored credentials stay out of backups", 0, app.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
        assertEquals("1", pref.getCustomerID());
        assertEquals("Dana", pref.getFirstName());
        assertEquals("Demo", pref.getLastName());
        assertEquals("1", pref.getLocationID());
        assertTrue(pref.getIsDirectBill());
        assertTrue(pref.getIsCompany());
        // The token kept in preferences is the one RetrofitFactory uses, and the store maps it to
        // customer 1.
        assertEquals(RetrofitFactory.token, pref.getToken());
        synchronized (server.store) {
            assertEquals(Integer.valueOf(1), server.store.tokens.get(pref.getToken()));
        }
    }

    @Test
    public void aSignedInCustomerIsSignedInAgainWithTheStoredMailAndPassword() {
        LoginPreference pref = new LoginPreference(app);
        pref.setIsSignedIn(true);
        pref.setMail(DEMO_MAIL);
        pref.setPassword(DEMO_PASSWORD);
        pref.setToken("expired");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RetrofitFactory.token, pref.getToken());
        synchronized (server.store) {
            assertEquals(Integer.valueOf(1), server.store.tokens.get(RetrofitFactory.token));
        }
    }

    @Test
    public void aWrongPasswordShowsTheServersDescription() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.LoginMail, DEMO_MAIL);
        type(login, R.id.LoginPassword, "wrong");
        click(login, R.id.LoginLogIn);
        waitUntil("refusal", () -> "The email or password is incorrect.".equals(dialogMessage()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new LoginPreference(app).getIsSignedIn());
    }

    @Test
    public void forgotPasswordSendsTheResetForAKnownEmail() {
        ForgotPasswordActivity forgot = openForgotPassword();
        type(forgot, R.id.ForgotPasswordMail, DEMO_MAIL);
        click(forgot, R.id.ForgotPasswordSend);
        waitUntil("screen closed", forgot::isFinishing);
        assertEquals(app.getString(R.string.email_sent), toast());
        synchronized (server.store) {
            assertEquals(1, server.store.resetRequests.size());
            assertEquals(DEMO_MAIL, server.store.resetRequests.get(0).email);
            assertEquals("En", server.store.resetRequests.get(0).language);
        }
    }

    @Test
    public void forgotPasswordRefusesEmptyMalformedAndUnknownEmails() {
        ForgotPasswordActivity forgot = openForgotPassword();
        EditText mail = forgot.findViewById(R.id.ForgotPasswordMail);
        click(forgot, R.id.ForgotPasswordSend);
        // getError returns a CharSequence, so it is turned into a String before comparing.
        assertEquals(app.getString(R.string.set_email), String.valueOf(mail.getError()));
        type(forgot, R.id.ForgotPasswordMail, "demo@");
        click(forgot, R.id.ForgotPasswordSend);
        assertEquals(app.getString(R.string.invalid_email), String.valueOf(mail.getError()));
        type(forgot, R.id.ForgotPasswordMail, "nobody@carshare.test");
        click(forgot, R.id.ForgotPasswordSend);
        waitUntil("refusal", () -> "No customer is registered with this email.".equals(dialogMessage()));
        assertFalse(forgot.isFinishing());
        synchronized (server.store) {
            assertTrue(server.store.resetRequests.isEmpty());
        }
    }

    /**
     * Opens the forgot-password screen as a user does, from LoginActivity's link, using the intent
     * it starts.
     */
    private ForgotPasswordActivity openForgotPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.LoginForgotPassword);
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }
}
