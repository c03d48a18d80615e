/*
 * Drives RegistrationActivity under Robolectric and checks what the test server's store recorded.
 * The main test follows the real path: it opens the policies from LoginActivity, then the quick
 * form, then the four step fragments. At each step it first triggers that step's validation error,
 * then fills the form, and at the end it reads the customer, uploads, cards and scanned IDs back
 * from the store. The other two tests use open() to put one step fragment straight into the
 * container. One checks a submit made before the spinner lists load, and the other checks which
 * photo is uploaded after a server refusal.
 */
package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ZenraDor.dorrilor.Activities.LoginActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Activities.RegistrationActivity;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationAdditionFragment;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep1Fragment;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep2Fragment;
import com.ZenraDor.dorrilor.Fragments.FullRegistrationStep3Fragment;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;
import com.ZenraDor.dorrilor.Preferences.RegisterationPrefrence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import carshare.stub.Store;

/** Registration from the policies through the quick form and the four steps to MainActivity. */
public class RegistrationTest extends AppTestBase {
    /**
     * An address not yet in the store, unlike DEMO_MAIL, so the second quick-form submit gets
     * through and creates the customer that is read back below.
     */
    private static final String MAIL = "nora@carshare.test";
    /**
     * Expected first two bytes of every stored upload and of the decoded scanned ID; only that
     * prefix is compared, through Arrays.copyOf(..., 2).
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8};

    @Test
    public void registersThroughPoliciesQuickFormAndAllSteps() throws Exception {
        // The flag is static, so it keeps its value between tests; it is cleared here so the final
        // assertTrue proves this registration set it.
        MainActivity.isRegistrationCompleted = false;
        // Expiry dates are built from the current year so they stay in the future: licence year+3,
        // card year+4 as two digits, passport year+5.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.LoginRegister);
        // The activity is built from the intent LoginActivity recorded, so any extras it carries
        // reach RegistrationActivity.
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        WebView policies = reg.findViewById(R.id.FullRegistrationPolicesWebView);
        // The policy page is loaded with loadDataWithBaseURL, possibly later than setup, so the
        // test polls the shadow until a load is recorded.
        waitUntil("policies", () -> shadowOf(policies).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(policies).getLastLoadDataWithBaseURL().data.contains("Car share policies"));
        click(reg, R.id.FullRegistrationPolicesAccept);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.QuickRegistrationContainer).getVisibility());

        type(reg, R.id.QuickRegistrationMail, DEMO_MAIL);
        type(reg, R.id.QuickRegistrationPassword, "secret12");
        click(reg, R.id.QuickRegistrationRegister);
        // The first attempt uses an address that is already registered. It must raise the refusal
        // dialog, and OK closes it before the address is swapped; the password field keeps its
        // text.
        waitUntil("used email refused", () -> "This email is already registered.".equals(dialogMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(reg, R.id.QuickRegistrationMail, MAIL);
        click(reg, R.id.QuickRegistrationRegister);
        // The test waits for the step fragment and for its country spinner to have items, because
        // a submit before the lists load only shows a loading toast (see the second test).
        waitUntil("step 1", () -> step(reg) instanceof FullRegistrationStep1Fragment && loaded(reg, R.id.FullRegistrationCountry));
        Store.Customer cu;
        // Store reads in these tests are made while holding its monitor.
        synchronized (server.store) {
            cu = server.store.customer(MAIL);
        }
        // The customer id kept in LoginPreference must match the store's id, which shows that
        // quick registration also signed the user in.
        assertEquals(String.valueOf(cu.customerId), new LoginPreference(app).getCustomerID());

        // An empty submit must stop at the first name, the first field checked.
        click(reg, R.id.FullRegistrationSubmit);
        assertEquals("Set First Name", error(reg, R.id.FullRegistrationFirstName));
        type(reg, R.id.FullRegistrationFirstName, "Nora");
        type(reg, R.id.FullRegistrationLastName, "New");
        click(reg, R.id.FullRegistrationDateOfBirthPicker);
        // Calendar months are zero-based. The picker shows "Apr 12, 1990", but the store gets
        // "04/12/1990", as the check further down shows.
        pickDate(1990, Calendar.APRIL, 12);
        assertEquals("Apr 12, 1990", text(reg, R.id.FullRegistrationDateOfBirth));
        type(reg, R.id.FullRegistrationPhone, "+1 555 0100");
        type(reg, R.id.FullRegistrationAddress, "1 Main Street");
        type(reg, R.id.FullRegistrationCity, "Springfield");
        // Spinner position 1 ends up as country code "US" in the store.
        select(reg, R.id.FullRegistrationCountry, 1);
        type(reg, R.id.FullRegistrationPostalCode, "12345");
        click(reg, R.id.FullRegistrationSubmit);
        waitUntil("step 2", () -> step(reg) instanceof FullRegistrationStep2Fragment && loaded(reg, R.id.FullRegistrationLicenseCountry));

        click(reg, R.id.FullRegistrationSubmit);
        assertEquals("Set License Number", error(reg, R.id.FullRegistrationLicenseNumber));
        type(reg, R.id.FullRegistrationLicenseNumber, "US-7654321");
        // Licence country position 2 is stored as "PA".
        select(reg, R.id.FullRegistrationLicenseCountry, 2);
        click(reg, R.id.FullRegistrationLicenseExpiryPicker);
        pickDate(year + 3, Calendar.MAY, 20);
        assertEquals("May 20, " + (year + 3), text(reg, R.id.FullRegistrationLicenseExpiry));
        // Each image tap starts the camera and takePhoto answers it. These two photos are the two
        // uploads counted at the end.
        click(reg, R.id.FullRegistrationLicenseFrontImage);
        takePhoto(reg);
        click(reg, R.id.FullRegistrationIDPHOTO);
        takePhoto(reg);
        click(reg, R.id.FullRegistrationSubmit);
        waitUntil("step 3", () -> step(reg) instanceof FullRegistrationStep3Fragment
                && loaded(reg, R.id.FullRegistrationCarShareMembership) && loaded(reg, R.id.FullRegistrationCreditCardMethods));

        type(reg, R.id.FullRegistrationNameOnCreditCard, "Nora New");
        type(reg, R.id.FullRegistrationCreditCardNumber, "5500000000000004");
        type(reg, R.id.FullRegistrationCreditCardSecurityCode, "123");
        // Month 13 must be refused with "Invalid Month" before the server is called. The year is
        // two digits, for example 2025 + 4 - 2000 = 29.
        type(reg, R.id.FullRegistrationCreditCardExpiryMonth, "13");
        type(reg, R.id.FullRegistrationCreditCardExpiryYear, String.valueOf(year + 4 - 2000));
        click(reg, R.id.FullRegistrationSubmit);
        assertEquals("Invalid Month", error(reg, R.id.FullRegistrationCreditCardExpiryMonth));
        type(reg, R.id.FullRegistrationCreditCardExpiryMonth, "11");
        // Membership position 1 is stored as membershipTypeId 2, and card method position 1
        // becomes payMethod "MasterCard".
        select(reg, R.id.FullRegistrationCarShareMembership, 1);
        select(reg, R.id.FullRegistrationCreditCardMethods, 1);
        click(reg, R.id.FullRegistrationSubmit);
        waitUntil("addition", () -> step(reg) instanceof FullRegistrationAdditionFragment && loaded(reg, R.id.FullRegistrationNationality));

        click(reg, R.id.FullRegistrationSubmit);
        assertEquals("Set ID or Passport Number", error(reg, R.id.FullRegistrationIDorPassportNumber));
        type(reg, R.id.FullRegistrationIDorPassportNumber, "P1234567");
        click(reg, R.id.FullRegistrationIDorPassportExpiryPicker);
        pickDate(year + 5, Calendar.JANUARY, 9);
        select(reg, R.id.FullRegistrationNationality, 1);
        click(reg, R.id.FullRegistrationIDorPassportImage);
        takePhoto(reg);
        click(reg, R.id.FullRegistrationSubmit);
        // The last submit finishes RegistrationActivity and starts MainActivity, which the next
        // line reads from the shadow.
        waitUntil("MainActivity", reg::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.isRegistrationCompleted);

        synchronized (server.store) {
            // Birthday and licence expiry are stored as MM/dd/yyyy, while the passport expiry
            // keeps the displayed form "Jan 9, <year>".
            assertEquals(Arrays.asList("Nora", "New", "1 Main Street", "Springfield", "US", "04/12/1990", "12345"),
                    Arrays.asList(cu.firstName, cu.lastName, cu.address, cu.city, cu.countryCode, cu.birthday, cu.postalCode));
            assertEquals(Arrays.asList("US-7654321", "PA", "05/20/" + (year + 3)),
                    Arrays.asList(cu.licenseNumber, cu.licenseCountryCode, cu.licenseExpiryDate));
            List<Store.Upload> uploads = server.store.uploads;
            // Exactly two file uploads, the licence front and the ID photo. The passport image
            // from the last step does not count here; it arrives base64-encoded in scannedIds.
            assertEquals(2, uploads.size());
            for (Store.Upload u : uploads) {
                assertEquals(cu.customerId, u.customerId);
                assertArrayEquals(JPEG, Arrays.copyOf(u.bytes, 2));
            }
            List<Store.Card> cards = server.store.cards(cu.customerId);
            assertEquals(1, cards.size());
            assertEquals(Arrays.asList("5500000000000004", "MasterCard", 11, true),
                    Arrays.asList(cards.get(0).cardNumber, cards.get(0).payMethod, cards.get(0).expiryMonth, cards.get(0).isPrimary));
            assertEquals(Integer.valueOf(2), cu.membershipTypeId);
            assertTrue(cu.isRegistrationCompleted);
            assertEquals(Arrays.asList("P1234567", "US", "Jan 9, " + (year + 5)), Arrays.asList(cu.passportNumber, cu.nationality, cu.passportExpiryDate));
            assertEquals(1, cu.scannedIds.size());
            // The MIME decoder accepts base64 text that is split into lines.
            byte[] scan = Base64.getMimeDecoder().decode(cu.scannedIds.get(0).get("ScannedIDImage").getAsString());
            assertArrayEquals(JPEG, Arrays.copyOf(scan, 2));
        }
    }

    @Test
    public void submitBeforeTheListsHaveLoadedStaysOnTheStep() {
        // Licence and ID photo paths are put in preferences so step 2 sees its photos without a
        // camera round trip.
        signIn();
        new RegisterationPrefrence(app).setLIFront("licence.jpg");
        new RegisterationPrefrence(app).setLIBack("id.jpg");
        for (Fragment f : new Fragment[]{new FullRegistrationStep1Fragment(), new FullRegistrationStep2Fragment(),
                new FullRegistrationStep3Fragment(), new FullRegistrationAdditionFragment()}) {
            // open() shows the fragment without waiting for any spinner list to load.
            RegistrationActivity reg = open(f);
            for (int id : new int[]{R.id.FullRegistrationFirstName, R.id.FullRegistrationLastName, R.id.FullRegistrationDateOfBirth,
                    R.id.FullRegistrationPhone, R.id.FullRegistrationAddress, R.id.FullRegistrationCity, R.id.FullRegistrationPostalCode,
                    R.id.FullRegistrationLicenseNumber, R.id.FullRegistrationNameOnCreditCard, R.id.FullRegistrationCreditCardNumber,
                    R.id.FullRegistrationCreditCardSecurityCode, R.id.FullRegistrationIDorPassportNumber, R.id.FullRegistrationIDorPassportExpiry})
                if (reg.findViewById(id) != null) type(reg, id, "A1");
            // Step 3 also needs a valid expiry month and year, so that field checks pass and only
            // the missing lists can stop the submit.
            if (f instanceof FullRegistrationStep3Fragment) {
                type(reg, R.id.FullRegistrationCreditCardExpiryMonth, "11");
                type(reg, R.id.FullRegistrationCreditCardExpiryYear, "99");
            }
            // Old toasts are cleared so toast() reports only the one from this submit.
            ShadowToast.reset();
            click(reg, R.id.FullRegistrationSubmit);
            assertEquals(app.getString(R.string.loading), toast());
            // assertSame proves the same fragment instance is still shown, so nothing moved on.
            assertSame(f, step(reg));
        }
    }

    @Test
    public void aResubmitAfterARefusalUploadsTheRetakenPhoto() throws Exception {
        signIn();
        RegistrationActivity reg = open(new FullRegistrationStep2Fragment());
        waitUntil("countries", () -> loaded(reg, R.id.FullRegistrationLicenseCountry));
        // A single space gets past the form's own check, but the server refuses it with the dialog
        // awaited below.
        type(reg, R.id.FullRegistrationLicenseNumber, " ");
        click(reg, R.id.FullRegistrationLicenseFrontImage);
        takePhoto(reg);
        click(reg, R.id.FullRegistrationIDPHOTO);
        takePhoto(reg);
        click(reg, R.id.FullRegistrationSubmit);
        waitUntil("refusal", () -> "The licence number is required.".equals(dialogMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the front photo is retaken, so the preference now points at a new file.
        click(reg, R.id.FullRegistrationLicenseFrontImage);
        takePhoto(reg);
        type(reg, R.id.FullRegistrationLicenseNumber, "US-7654321");
        click(reg, R.id.FullRegistrationSubmit);
        waitUntil("step 3", () -> step(reg) instanceof FullRegistrationStep3Fragment);
        synchronized (server.store) {
            // Uploads 0 and 1 came from the refused submit. Index 2 must carry the name of the
            // file LIFront now holds, so the retaken photo is sent, not the first one.
            assertEquals(new File(new RegisterationPrefrence(app).getLIFront()).getName(), server.store.uploads.get(2).fileName);
        }
    }

    /**
     * Builds a fresh RegistrationActivity and puts the given step in its container. commitNow
     * applies the change at once, so the step's views exist before the caller types.
     */
    private RegistrationActivity open(Fragment step) {
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        reg.getSupportFragmentManager().beginTransaction().replace(R.id.RegistrationContainer, step).commitNow();
        return reg;
    }

    /**
     * Returns the fragment now in the container. Tests compare its type, or its identity, to see
     * whether a submit moved on.
     */
    private static Fragment step(RegistrationActivity reg) {
        return reg.getSupportFragmentManager().findFragmentById(R.id.RegistrationContainer);
    }

    /**
     * True only once the spinner exists and its adapter has at least one item; the view may be
     * missing while a step is still being swapped in.
     */
    private static boolean loaded(RegistrationActivity reg, int spinner) {
        Spinner s = reg.findViewById(spinner);
        return s != null && s.getAdapter() != null && s.getAdapter().getCount() > 0;
    }

    private static void select(RegistrationActivity reg, int spinner, int position) {
        ((Spinner) reg.findViewById(spinner)).setSelection(position);
        // idle() lets the selection listeners run before the next step reads the choice.
        idle();
    }

    private static String error(RegistrationActivity reg, int id) {
        // String.valueOf turns a missing error into "null" rather than throwing, so assertEquals
        // shows the difference.
        return String.valueOf(((TextView) reg.findViewById(id)).getError());
    }

    /** Sets the date on the picker that is showing and presses OK. */
    private static void pickDate(int year, int month, int day) {
        // The latest dialog must be the date picker opened by the click just before.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The month follows Calendar's zero-based numbering, as the callers' Calendar constants
        // show.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
