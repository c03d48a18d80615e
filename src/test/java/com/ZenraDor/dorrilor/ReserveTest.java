/*
 * Reserves the Toyota Yaris end to end: sign in, tap its card, read the confirmation screen, tap
 * reserve, then check the booking the server's store records. confirm() opens
 * ReserveConfirmationActivity from the intent the card click starts, once waitForVehicles has seen
 * the card's text. Other tests first change the store's customer or rates to get the server's
 * refusals, an overlap, or company pricing.
 */
package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ZenraDor.dorrilor.Activities.LoginActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Activities.ReserveConfirmationActivity;
import com.ZenraDor.dorrilor.Fragments.NavigationDriveFragment;
import com.ZenraDor.dorrilor.Preferences.GetLocationDetailsPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import carshare.stub.CarShareServer;
import carshare.stub.Store;

/** Reserving a vehicle from the Reserve tab. */
public class ReserveTest extends AppTestBase {
    /**
     * Parses the filter's date and time text, joined by a space, back into LocalDateTime. The text
     * gives the month abbreviation, day and year, then the 24-hour time, in US English.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MMM d, yyyy HH:mm", Locale.US);

    @Test
    public void reserveAVehicle() {
        server.store.rates.add(server.store.rates.remove(0)); // the Yaris's company quote comes first
        // Signs in through the login form and builds MainActivity from the intent LoginActivity
        // starts. Its controller is kept to move it to the background and back later.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.LoginMail, DEMO_MAIL);
        type(login, R.id.LoginPassword, DEMO_PASSWORD);
        click(login, R.id.LoginLogIn);
        waitUntil("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        MainActivity main = home.get();
        waitForVehicles(main);
        // The filter's default window is what gets booked: the same text must show on the
        // confirmation and parse to the reservation's pick-up and drop-off.
        String start = text(main, R.id.ReserveFilterStartDate) + " " + text(main, R.id.ReserveFilterStartTime);
        String end = text(main, R.id.ReserveFilterEndDate) + " " + text(main, R.id.ReserveFilterEndTime);

        ReserveConfirmationActivity confirm = confirm(main);
        assertEquals("San Jose", new GetLocationDetailsPreference(main).getCity()); // the picked vehicle's location
        // Main goes to the background while the confirmation is in front, as on a device;
        // restart().resume() below brings it back.
        home.pause().stop();
        assertEquals("Toyota Yaris 2021", text(confirm, R.id.ReserveConfirmationVehicle));
        assertEquals("Sabana Car Share", text(confirm, R.id.ReserveConfirmationLocationName));
        assertEquals("Paseo Colon, Calle 42", text(confirm, R.id.ReserveConfirmationLocationAddress));
        assertEquals(start, text(confirm, R.id.ReserveConfirmationStart));
        assertEquals(end, text(confirm, R.id.ReserveConfirmationEnd));
        assertEquals("$ 11.3", text(confirm, R.id.ReserveConfirmationPrice));

        click(confirm, R.id.ReserveConfirmationReserve);
        waitUntil("reserved", confirm::isFinishing);
        assertEquals(app.getString(R.string.succeeded), toast());
        // Expects one reservation: customer 1, vehicle 1, location 1, with total 11.3, the price
        // the confirmation showed.
        assertEquals(1, server.store.reservations.size());
        Store.Reservation r = server.store.reservations.get(0);
        assertEquals(1, r.customerId);
        assertEquals(1, r.vehicleId);
        assertEquals(1, r.pickUpLocationId);
        assertEquals(LocalDateTime.parse(start, SHOWN), r.pickUp);
        assertEquals(LocalDateTime.parse(end, SHOWN), r.dropOff);
        assertEquals(11.3, r.totalAmount, 1e-9);

        // Once back in front, main selects tab 1, the Drive fragment, which shows the new Yaris
        // booking, and isReservationAdded reads false.
        home.restart().resume();
        assertEquals(1, ((TabLayout) main.findViewById(R.id.MainTabs)).getSelectedTabPosition());
        assertTrue(current(main) instanceof NavigationDriveFragment);
        waitUntil("the reservation on the Drive tab", () -> main.findViewById(R.id.DriveVehicleMakeModelYear) != null
                && text(main, R.id.DriveVehicleMakeModelYear).contains("Toyota Yaris"));
        assertEquals("CSR-101", text(main, R.id.DriveLicensePlate));
        assertFalse(MainActivity.isReservationAdded);
    }

    @Test
    public void serverRefusesIncompleteCustomersAndOverlaps() {
        // A customer without an address is flagged non_approved at sign-in but can still open the
        // confirmation. The server then refuses with INCOMPLETE_REGISTRATION and stores nothing.
        server.store.customer(1).address = null;
        MainActivity main = signIn();
        waitForVehicles(main);
        assertEquals(app.getString(R.string.non_approved), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ReserveConfirmationActivity confirm = confirm(main);
        click(confirm, R.id.ReserveConfirmationReserve);
        waitUntil("incomplete registration", () -> CarShareServer.INCOMPLETE_REGISTRATION.equals(dialogMessage()));
        assertTrue(server.store.reservations.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // With the address back, a one-day Yaris booking from now overlaps the default window. The
        // server's overlap message shows, the count stays at the one seeded booking, and the same
        // confirmation stays open.
        server.store.customer(1).address = "Calle 5, Avenida 3";
        server.store.addReservation(1, 1, LocalDateTime.now(), LocalDateTime.now().plusDays(1));
        click(confirm, R.id.ReserveConfirmationReserve);
        waitUntil("overlap", () -> "The vehicle is already booked in this window.".equals(dialogMessage()));
        assertEquals(1, server.store.reservations.size());
        assertFalse(confirm.isFinishing());
        assertFalse(MainActivity.isReservationAdded);
    }

    @Test
    public void companyCustomerSeesAndPaysTheCompanyRate() {
        // Company customers see and pay company rates: 9.04 instead of 11.3 for the Yaris, and
        // 14.69 instead of 18.08 for the Tucson.
        server.store.customer(1).isCompany = true;
        MainActivity main = signIn();
        waitForVehicles(main);
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Toyota Yaris 2021\n$ 9.04/hour"));
        assertTrue(shown, shown.contains("Hyundai Tucson 2022\n$ 14.69/hour"));

        ReserveConfirmationActivity confirm = confirm(main);
        assertEquals("$ 9.04", text(confirm, R.id.ReserveConfirmationPrice));
        click(confirm, R.id.ReserveConfirmationReserve);
        waitUntil("reserved", confirm::isFinishing);
        assertEquals(9.04, server.store.reservations.get(0).totalAmount, 1e-9);
    }

    @Test
    public void companyCustomerSeesTheStandardRateOfATypeWithoutACompanyRate() {
        server.store.customer(1).isCompany = true;
        // Removing rate 4 leaves the Tucson's type without a company rate, so its standard 18.08
        // shows.
        server.store.rates.remove(server.store.rate(4));
        MainActivity main = signIn();
        waitForVehicles(main);
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Hyundai Tucson 2022\n$ 18.08/hour"));
    }

    private static void waitForVehicles(MainActivity main) {
        // Finishes once any view in main's window has the Yaris's text; confirm() depends on that
        // view existing.
        waitUntil("vehicles", () -> findText(main.getWindow().getDecorView(), "Toyota Yaris 2021") != null);
    }

    /** Taps the Toyota Yaris card and opens the confirmation screen it starts. */
    private static ReserveConfirmationActivity confirm(MainActivity main) {
        View card = findText(main.getWindow().getDecorView(), "Toyota Yaris 2021");
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        return Robolectric.buildActivity(ReserveConfirmationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }
}
