/*
 * Exercises the Drive tab end to end against CarShareServer. Each test seeds the server's store
 * with a reservation or a running rental, opens the tab through openDrive, and then checks both
 * the texts on screen and the changes in the store. Store objects are read inside synchronized
 * blocks on the store, since the server updates them on its own threads. Times are cut to whole
 * minutes so they can equal what the pickers set and what the screen shows. Trip extension always
 * goes through extend, which drives the date picker first and then the time picker.
 */
package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.ZenraDor.dorrilor.Activities.LocationDetailsActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Fragments.NavigationDriveFragment;
import com.ZenraDor.dorrilor.Fragments.NavigationReserveFragment;
import com.ZenraDor.dorrilor.Preferences.GetLocationDetailsPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import carshare.stub.Store;

public class DriveTest extends AppTestBase {
    /**
     * The pattern the Drive screen uses for dates; Locale.US keeps the month abbreviations in
     * English whatever the default locale is.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MMM d, yyyy HH:mm", Locale.US);
    /**
     * Set by each test; both extend and shown(int) read it.
     */
    private MainActivity main;

    @Test
    public void reservationIsShownStartsAndExtends() {
        // Pickers can only set hours and minutes, so 10:37:22.5 becomes 10:37:00 and later equals
        // checks against store times can hold.
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        // The pick-up time is an hour in the past, so the trip can start right away.
        Store.Reservation r = server.store.addReservation(1, 1, now.minusHours(1), now.plusHours(3));
        main = openDrive();
        assertEquals("Escazu", new GetLocationDetailsPreference(main).getCity()); // the Reserve tab bound the other location last
        // The can-start request runs behind a dialog; once that dialog closes, the buttons show
        // the server's answer.
        waitUntil("can-start check", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(R.id.DriveStartEndTrip));
        assertEquals("Toyota Yaris 2021", text(main, R.id.DriveVehicleMakeModelYear));
        assertEquals("CSR-101", text(main, R.id.DriveLicensePlate));
        assertEquals("Yaris Blue", text(main, R.id.DriveVehicleName));
        assertEquals("Sabana Car Share", text(main, R.id.DriveDropOffLocation));
        assertEquals(SHOWN.format(r.dropOff), text(main, R.id.DriveEndDate));
        assertEquals(app.getString(R.string.start_trip), text(main, R.id.DriveStartEndTrip));
        // Lock controls and the server's reason stay hidden until a trip is running.
        assertTrue(!shown(R.id.DriveLockContainer) && !shown(R.id.DriveAbleMessage));

        // Example: the end moves to the next day at 14:45.
        LocalDateTime end = extend(r.dropOff.plusDays(1).withHour(14).withMinute(45));
        // The server changes the reservation object itself, so equals on its dropOff shows that
        // the update was stored.
        waitUntil("reservation end moved", () -> { synchronized (server.store) { return r.dropOff.equals(end); } });
        waitUntil("end shown", () -> text(main, R.id.DriveEndDate).equals(SHOWN.format(end)));
        assertEquals(app.getString(R.string.succeeded), toast());

        click(main, R.id.DriveLocationDetails);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationDetailsActivity.class.getName(), details.getComponent().getClassName());
        LocationDetailsActivity screen = Robolectric.buildActivity(LocationDetailsActivity.class, details).setup().get();
        assertEquals("Sabana Car Share", text(screen, R.id.LocationDetailsName));
        assertEquals("Paseo Colon, Calle 42", text(screen, R.id.LocationDetailsAddress));
        assertEquals("San Jose", text(screen, R.id.LocationDetailsCity));
        assertEquals("Costa Rica", text(screen, R.id.LocationDetailsCountry));
        assertEquals("+506 2222 0001", text(screen, R.id.LocationDetailsPhone));
        assertEquals("sabana@carshare.test", text(screen, R.id.LocationDetailsEmail));
    }

    @Test
    public void runningRentalLocksUnlocksHonksAndExtends() {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        // The pick-up time has already passed, and the rental is started on the server, so the
        // screen shows a running trip.
        Store.Reservation r = server.store.addReservation(1, 2, now.minusHours(1), now.plusHours(2));
        Store.Rental rental = server.store.startRental(r.reservationId);
        // Held so the lock, unlock and honk counters can be read after each command.
        Store.Vehicle v = server.store.vehicle(2);
        main = openDrive();
        waitUntil("end trip", () -> shown(R.id.DriveStartEndTrip));
        assertEquals(app.getString(R.string.end_trip), text(main, R.id.DriveStartEndTrip));
        assertTrue(shown(R.id.DriveLockContainer) && shown(R.id.DriveUnlockContainer));

        click(main, R.id.DriveUnLock);
        // Each command shows a different toast, so waiting on its text tells the three answers
        // apart.
        waitUntil("unlocked", () -> app.getString(R.string.vehicle_unlocked).equals(toast()));
        // A count of exactly 1 shows that a single request reached the server.
        synchronized (server.store) { assertTrue(!v.locked && v.unlockCount == 1); }
        click(main, R.id.DriveLock);
        waitUntil("locked", () -> app.getString(R.string.vehicle_locked).equals(toast()));
        synchronized (server.store) { assertTrue(v.locked && v.lockCount == 1); }
        click(main, R.id.DriveHonk);
        waitUntil("honked", () -> app.getString(R.string.honck).equals(toast()));
        synchronized (server.store) { assertEquals(1, v.honkCount); }

        // On a running rental, extending moves the rental's end, not the reservation's; here it is
        // two days on at 09:05.
        LocalDateTime end = extend(rental.dropOff.plusDays(2).withHour(9).withMinute(5));
        waitUntil("rental end moved", () -> { synchronized (server.store) { return rental.dropOff.equals(end); } });
        waitUntil("end shown", () -> text(main, R.id.DriveEndDate).equals(SHOWN.format(end)));
    }

    @Test
    public void pickUpAheadShowsServerReasonAndRefusesVehicleCommands() {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        // The pick-up time is three hours ahead, so the server refuses to start the trip.
        Store.Reservation r = server.store.addReservation(1, 3, now.plusHours(3), now.plusHours(6));
        main = openDrive();
        // The screen shows the reason the server gave, not a fixed string.
        waitUntil("server reason", () -> text(main, R.id.DriveAbleMessage).startsWith("Your rental cannot start yet"));
        assertTrue(!shown(R.id.DriveStartEndTrip) && !shown(R.id.DriveLockContainer));

        // Honk can still be clicked, and the server refuses it because no rental is running.
        click(main, R.id.DriveHonk);
        waitUntil("refusal", () -> "You have no running rental with this vehicle.".equals(dialogMessage()));
        synchronized (server.store) { assertEquals(0, server.store.vehicle(3).honkCount); }

        // The same vehicle is booked from one day to three days after r ends, so moving r's end
        // two days later lands inside that booking.
        server.store.addReservation(1, 3, r.dropOff.plusDays(1), r.dropOff.plusDays(3));
        extend(r.dropOff.plusDays(2));
        waitUntil("overlap refused", () -> "The vehicle is already booked in the new window.".equals(dialogMessage()));
        // The refusal leaves r ending at now plus six hours, as it was seeded.
        synchronized (server.store) { assertEquals(now.plusHours(6), r.dropOff); }
    }

    @Test
    public void noReservationShowsEmptyStateAndSearchOpensReserve() {
        // Nothing is seeded, so Drive finds no active reservation.
        main = openDrive();
        waitUntil("empty state", () -> shown(R.id.DriveNoActiveReservationFoundContainer));
        assertTrue(!shown(R.id.MainContainer));
        click(main, R.id.DriveSearch);
        // Search switches back to tab 0 and puts the Reserve fragment in the container.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.MainTabs)).getSelectedTabPosition());
        assertTrue(current(main) instanceof NavigationReserveFragment);
    }

    @Test
    public void serverDownShowsTheErrorAndAFailedUnlockAfterLeavingDoesNotCrash() {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        // Starts a rental right away, so the Drive tab shows the unlock controls.
        server.store.startRental(server.store.addReservation(1, 2, now.minusHours(1), now.plusHours(2)).reservationId);
        main = openDrive();
        waitUntil("end trip", () -> shown(R.id.DriveStartEndTrip));
        NavigationDriveFragment drive = (NavigationDriveFragment) current(main);
        server.stop();
        // Calls the refresh directly after the server is stopped, so the request fails.
        drive.onRefresh();
        waitUntil("error shown", () -> shown(R.id.TimeoutContainer));
        assertEquals(app.getString(R.string.server_connection_error), text(main, R.id.TimeoutError));

        // Clicked without click(), so nothing runs before the fragment is removed; the unlock's
        // failure then arrives after the fragment has left.
        main.findViewById(R.id.DriveUnLock).performClick();
        main.getSupportFragmentManager().beginTransaction().remove(drive).commitNow();
        // The test passes if the failure handler hides the progress view without throwing on the
        // detached fragment.
        waitUntil("unlock failed", () -> drive.unlockProgress.getVisibility() == View.GONE);
    }

    @Test
    public void invalidCardPopupAndCardFormAnswerTheirButtons() {
        main = openDrive();
        NavigationDriveFragment drive = (NavigationDriveFragment) current(main);
        // Calls the end-rental callback directly with a card error, without any request, to bring
        // up the invalid-card popup.
        drive.onEndRentalCallBack("startRental", "Your card was declined.");
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.bt_update).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // Submitting the empty card form sets an error on the name field instead of closing it.
        form.findViewById(R.id.bt_updateCredit).performClick();
        assertEquals(app.getString(R.string.enter_name), String.valueOf(((EditText) form.findViewById(R.id.et_ccName)).getError()));
        form.findViewById(R.id.bt_close).performClick();
        popup.findViewById(R.id.bt_try_again).performClick();
        // Close dismisses the form and Try again dismisses the popup.
        assertTrue(!form.isShowing() && !popup.isShowing());
    }

    /** Extends the trip through the date picker and then the time picker. */
    private LocalDateTime extend(LocalDateTime end) {
        click(main, R.id.DriveExtendTrip);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so March is passed as 2.
        date.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date picker's handler, which opens the time picker that is read next.
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(end.getHour(), end.getMinute());
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Returns the requested end so callers can wait for the store and the screen to show it.
        return end;
    }

    private boolean shown(int id) {
        return shown(main, id);
    }
}
