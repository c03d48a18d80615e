/*
 * Drives the Account tab of a signed-in MainActivity under Robolectric and checks both the screen
 * and the server's store after each action. Each test signs in, selects the tab through
 * openAccount, types into fields and clicks buttons, then waits on a condition before asserting.
 * Store reads are made while holding the store's monitor. The long test runs its steps in order
 * because each depends on state left by the one before: cards are added, the password is changed,
 * then the user logs out.
 */
package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ZenraDor.dorrilor.Activities.LoginActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import carshare.stub.Store;

/** The Account tab (customer, personal details, cards, add a card, change password, log out) against the stand-in server. */
public class AccountTest extends AppTestBase {
    /**
     * Differs from DEMO_PASSWORD, so the later refusal of the old password proves the new one was
     * stored.
     */
    private static final String NEW_PASSWORD = "fresh-pass-42";

    /**
     * The h800dp qualifier fixes the screen height at 800dp, the height the third-card row check
     * depends on.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void account() {
        MainActivity main = signIn();
        View tab = openAccount(main);
        RecyclerView cards = (RecyclerView) tab.findViewById(R.id.AccountCreditCardsRecyclerView);
        // One row means the customer and its single card have loaded; the name and email are read
        // only after that.
        waitUntil("customer", () -> cards.getChildCount() == 1);
        assertEquals("Dana Demo", text(tab, R.id.AccountName));
        assertEquals(DEMO_MAIL, text(tab, R.id.AccountEmail));
        // Twelve asterisks followed by the last four digits of the stored card.
        assertEquals("************1111", text(cards.getChildAt(0), R.id.AccountCreditCardNumber));
        assertEquals(R.drawable.visa_logo, logo(cards.getChildAt(0)));

        ((Spinner) tab.findViewById(R.id.AccountCardPayMethod)).setSelection(1);
        type(tab, R.id.AccountCardName, "Dana Demo");
        type(tab, R.id.AccountCardNumber, "5555555555554444");
        type(tab, R.id.AccountCardMonth, "11");
        // The expiry year is two years after the current one, so the card is never already
        // expired, whatever day the test runs.
        type(tab, R.id.AccountCardYear, String.valueOf(LocalDate.now().getYear() + 2));
        assertTrue(tab.findViewById(R.id.AccountAddCard).performClick());
        waitUntil("cards reloaded", () -> cards.getChildCount() == 2);
        // Looked up by adapter position rather than child index, so the second card is found
        // whatever order the rows are attached in.
        View master = cards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("************4444", text(master, R.id.AccountCreditCardNumber));
        assertEquals(R.drawable.master_card_logo, logo(master));
        synchronized (server.store) {
            // Customer 1's second card, at index 1: the one just added.
            Store.Card card = server.store.cards(1).get(1);
            assertEquals("MasterCard", card.payMethod);
            assertEquals("5555555555554444", card.cardNumber);
        }
        // A third card shows as a third row: on this screen the list starts above the bottom edge and
        // ends below it, and it must not be cut at the edge.
        ((Spinner) tab.findViewById(R.id.AccountCardPayMethod)).setSelection(0);
        type(tab, R.id.AccountCardNumber, "4000056655665556");
        type(tab, R.id.AccountCardMonth, "09");
        assertTrue(tab.findViewById(R.id.AccountAddCard).performClick());
        // Counts adapter items rather than children, because getChildCount counts only attached
        // rows and the third one reaches past the bottom edge.
        waitUntil("three cards", () -> cards.getAdapter().getItemCount() == 3);
        idle();
        // The newest card is the primary one; the adapter sets numbers on the primary card's row only.
        for (int i = 0; i < 3; i++) assertTrue("row " + i + " laid out", cards.findViewHolderForAdapterPosition(i) != null);
        assertEquals("************5556", text(cards.findViewHolderForAdapterPosition(2).itemView, R.id.AccountCreditCardNumber));

        type(tab, R.id.AccountOldPassword, DEMO_PASSWORD);
        type(tab, R.id.AccountNewPassword, NEW_PASSWORD);
        assertTrue(tab.findViewById(R.id.AccountChangePassword).performClick());
        waitUntil("password changed", () -> "Password Changed Successfully".equals(toast()));
        // The new-password field is emptied once the change succeeds.
        assertEquals("", text(tab, R.id.AccountNewPassword));
        synchronized (server.store) {
            assertEquals(NEW_PASSWORD, server.store.customer(1).password);
        }
        // A restart signs in again with the stored (new) password; the old one is refused.
        LoginActivity restart = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued for the next line;
        // getNextStartedActivity removes it, so the assertNull below sees only what follows the
        // refused login.
        waitUntil("signed in with the new password", () -> shadowOf(restart).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(restart).getNextStartedActivity().getComponent().getClassName());
        type(restart, R.id.LoginMail, DEMO_MAIL);
        type(restart, R.id.LoginPassword, DEMO_PASSWORD);
        click(restart, R.id.LoginLogIn);
        waitUntil("old password refused", () -> "The email or password is incorrect.".equals(dialogMessage()));
        assertNull(shadowOf(restart).getNextStartedActivity());

        assertTrue(tab.findViewById(R.id.AccountLogout).performClick());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK on the log-out intent clears the task, so MainActivity cannot
        // be returned to.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(new LoginPreference(app).getIsSignedIn());
        // Captures the latest dialog before the new LoginActivity starts; if the same object is
        // still latest afterwards, the restart opened no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        idle();
        assertSame("no automatic sign-in", before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void personalDetailsAreUpdatedAndAnEmptyAddressIsRefused() {
        View tab = openAccount(signIn());
        // Waits for the stored mobile number, which shows that the customer details have loaded.
        waitUntil("customer", () -> text(tab, R.id.AccountMobile).equals("+506 8888 0000"));
        assertEquals("Calle 5, Avenida 3", text(tab, R.id.AccountAddress));
        type(tab, R.id.AccountMobile, "+506 8777 1234");
        type(tab, R.id.AccountAddress, "Avenida 10, Casa 7");
        assertTrue(tab.findViewById(R.id.AccountUpdateDetails).performClick());
        // The request is built on the click; emptied fields are filled again only by the reload.
        type(tab, R.id.AccountMobile, "");
        type(tab, R.id.AccountAddress, "");
        // The fields were emptied right after the click, so these values can only come back from
        // the reload that follows the update.
        waitUntil("reloaded", () -> text(tab, R.id.AccountAddress).equals("Avenida 10, Casa 7"));
        assertEquals("+506 8777 1234", text(tab, R.id.AccountMobile));
        synchronized (server.store) {
            Store.Customer customer = server.store.customer(1);
            assertEquals("+506 8777 1234", customer.mobile);
            assertEquals("Avenida 10, Casa 7", customer.address);
            // Fields not edited on screen keep their stored values after the update.
            assertEquals("Dana", customer.firstName);
            assertEquals("04/12/1990", customer.birthday);
            assertEquals("CR", customer.countryCode);
            assertEquals("1-0987-0654", customer.nationalInsuranceNumber);
        }

        // Emptying only the address brings the refusal, and the store keeps the last saved
        // address.
        type(tab, R.id.AccountAddress, "");
        assertTrue(tab.findViewById(R.id.AccountUpdateDetails).performClick());
        waitUntil("refusal", () -> "Name and address are required.".equals(dialogMessage()));
        synchronized (server.store) {
            assertEquals("Avenida 10, Casa 7", server.store.customer(1).address);
        }
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        View tab = openAccount(signIn());
        type(tab, R.id.AccountOldPassword, "not-my-password");
        type(tab, R.id.AccountNewPassword, NEW_PASSWORD);
        assertTrue(tab.findViewById(R.id.AccountChangePassword).performClick());
        waitUntil("refusal", () -> "The old password is incorrect.".equals(dialogMessage()));
        synchronized (server.store) {
            assertEquals(DEMO_PASSWORD, server.store.customer(1).password);
        }
        // The saved preference still holds the old password, so a refused change leaves the stored
        // sign-in working.
        assertEquals(DEMO_PASSWORD, new LoginPreference(app).getPassword());
    }

    @Test
    public void aCardAddedWhileTheServerIsDownHidesTheProgress() {
        View tab = openAccount(signIn());
        waitUntil("customer", () -> !text(tab, R.id.AccountName).isEmpty());
        // Stopped only after the customer loaded, so the request that fails is the card addition
        // itself.
        server.stop();
        type(tab, R.id.AccountCardNumber, "5555555555554444");
        assertTrue(tab.findViewById(R.id.AccountAddCard).performClick());
        // The progress bar must end up GONE even when the add-card request fails.
        waitUntil("progress hidden", () -> tab.findViewById(R.id.AccountAddCardProgressBar).getVisibility() == View.GONE);
    }

    /**
     * Selects the tab at index 3, idles, then returns the view of current(main).
     */
    private static View openAccount(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.MainTabs)).getTabAt(3).select();
        idle();
        return current(main).getView();
    }

    /**
     * Robolectric records the resource id each drawable was created from, so logos can be compared
     * with R.drawable ids directly.
     */
    private static int logo(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.AccountCreditCardImage)).getDrawable()).getCreatedFromResId();
    }
}
