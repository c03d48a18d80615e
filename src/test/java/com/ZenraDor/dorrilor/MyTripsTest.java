/*
 * Tests My Trips against CarShareServer: the list of upcoming reservations and completed trips,
 * the details screen, editing with a re-quote, and cancelling. Each test seeds the store under its
 * lock and signs in. It then opens the My Trips tab and waits for an exact row count, and opens
 * rows by clicking them. Activities started by the app are picked up through start, which consumes
 * the intent and builds the next screen from it. Results are checked on screen and, under the
 * store's lock, on the store objects the server changed.
 */
package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ZenraDor.dorrilor.Activities.EditReservationActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Activities.MyTripsDetailsActivity;
import com.ZenraDor.dorrilor.Preferences.LoginPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import carshare.stub.Store;

/** My Trips lists, details, edit (re-quote, update) and cancel, against the stand-in server. */
public class MyTripsTest extends AppTestBase {
    /**
     * Upcoming rows show US dates only, while detail screens and completed rows show dates with
     * 24-hour times.
     */
    private static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US),
            EU = DateTimeFormatter.ofPattern("MMM d, yyyy HH:mm", Locale.US);
    /**
     * Midnight three days from now, so the seeded reservations are still upcoming; the value is
     * computed fresh for each test instance.
     */
    private final LocalDateTime day = LocalDate.now().plusDays(3).atStartOfDay();

    @Test
    public void myTrips() {
        Store.Reservation edited, cancelled;
        Store.Rental done;
        synchronized (server.store) {
            edited = server.store.addReservation(1, 1, day.withHour(10), day.withHour(14));
            cancelled = server.store.addReservation(1, 2, day.plusDays(1).withHour(9), day.plusDays(1).withHour(12));
            LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
            // A window that ended an hour ago, which is then started and ended to produce one
            // completed rental.
            Store.Reservation past = server.store.addReservation(1, 3, now.minusHours(3), now.minusHours(1));
            done = server.store.endRental(server.store.startRental(past.reservationId).rentalId);
        }
        MainActivity main = signIn();
        // Waits for exactly two upcoming rows, one for each open reservation.
        RecyclerView upcoming = openMyTrips(main, R.id.MyTripsUpComingRecyclerView, 2);
        RecyclerView completed = (RecyclerView) main.findViewById(R.id.MyTripsCompletedRecyclerView);
        waitUntil("completed rentals", () -> completed.getChildCount() == 1);

        // Both reservations start and end on the same day, so a row shows the same date twice.
        assertRow(row(upcoming, 0), "Reservation #R1001", US.format(day) + " - " + US.format(day), "Toyota Yaris", "USD 45.2");
        assertRow(row(upcoming, 1), "Reservation #R1002", US.format(day.plusDays(1)) + " - " + US.format(day.plusDays(1)), "Hyundai Tucson", "USD 54.24");
        // Completed rows run from the pick-up to the actual end time (endedAt), not to the planned
        // drop-off.
        assertRow(row(completed, 0), "Trip #RA5001", EU.format(done.pickUp) + " - " + EU.format(done.endedAt), "Kia Rio", "USD " + done.totalAmount);

        MyTripsDetailsActivity details = open(main, row(upcoming, 0));
        assertEquals(EU.format(day.withHour(10)) + " - " + EU.format(day.withHour(14)), text(details, R.id.MyTripsDetailsDateTime));
        click(details, R.id.MyTripsDetailsEdit);
        // Edit closes the details screen as it opens the editor.
        assertTrue(details.isFinishing());
        EditReservationActivity edit = start(details, EditReservationActivity.class);
        assertEquals("14:00", text(edit, R.id.EditReservationEndTime));
        assertEquals("USD 45.2", text(edit, R.id.EditReservationCost));
        // The symbol is stored in LoginPreference some time after sign-in; the re-quoted cost is
        // then expected with it, as "$ 79.1" instead of "USD".
        waitUntil("currency symbol", () -> new LoginPreference(app).getCurrencySymbol().equals("$"));
        pickEndTime(edit, 16, 30);
        waitUntil("re-quote", () -> text(edit, R.id.EditReservationCost).equals("$ 79.1"));
        click(edit, R.id.EditReservationUpdateReservation);
        // The editor closes itself once the server has accepted the update.
        waitUntil("update", edit::isFinishing);
        synchronized (server.store) {
            // Only the end time moves; the pick-up stays at 10:00.
            assertEquals(day.withHour(10), edited.pickUp);
            assertEquals(day.withHour(16).withMinute(30), edited.dropOff);
            assertEquals(79.1, edited.totalAmount, 0.001);
        }

        // Row 1 is still the second reservation, because the edit did not change the list's order.
        MyTripsDetailsActivity other = open(main, row(upcoming, 1));
        click(other, R.id.MyTripsDetailsCancel);
        waitUntil("cancelled", other::isFinishing);
        assertEquals("Reservation Cancelled Successfully...", toast());
        // After cancelling, the app starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.store) {
            assertEquals("Cancelled", cancelled.status);
            // Only the reservation that was opened is cancelled.
            assertEquals("Open", edited.status);
        }

        MyTripsDetailsActivity trip = open(main, row(completed, 0));
        assertEquals("Trip #RA5001", text(trip, R.id.MyTripsDetailsNumber));
        assertEquals("Kia Rio", text(trip, R.id.MyTripsDetailsMakeModel));
        assertEquals(EU.format(done.pickUp) + " - " + EU.format(done.endedAt), text(trip, R.id.MyTripsDetailsDateTime));
        assertEquals("Sabana Car Share", text(trip, R.id.MyTripsDetailsDropOffLocation));
        // A completed trip offers neither edit nor cancel.
        assertEquals(View.GONE, trip.findViewById(R.id.MyTripsDetailsEdit).getVisibility());
        assertEquals(View.GONE, trip.findViewById(R.id.MyTripsDetailsCancel).getVisibility());
    }

    @Test
    public void editRefusals() {
        Store.Reservation mine;
        synchronized (server.store) {
            mine = server.store.addReservation(1, 1, day.withHour(10), day.withHour(14));
            // A second booking of the same vehicle from 16:00 to 18:00 on the same day.
            server.store.addReservation(1, 1, day.withHour(16), day.withHour(18));
        }
        MainActivity main = signIn();
        RecyclerView upcoming = openMyTrips(main, R.id.MyTripsUpComingRecyclerView, 2);
        MyTripsDetailsActivity details = open(main, row(upcoming, 0));
        click(details, R.id.MyTripsDetailsEdit);
        EditReservationActivity edit = start(details, EditReservationActivity.class);

        // 09:00 falls before the 10:00 pick-up, so the app refuses the change itself; that is why
        // the dialog can be checked without waiting.
        pickEndTime(edit, 9, 0);
        click(edit, R.id.EditReservationUpdateReservation);
        assertEquals(app.getString(R.string.dates_checked), dialogMessage());

        // 17:00 overlaps the 16:00 to 18:00 booking, so this time it is the server that refuses.
        pickEndTime(edit, 17, 0);
        click(edit, R.id.EditReservationUpdateReservation);
        waitUntil("refusal", () -> "The vehicle is already booked in the new window.".equals(dialogMessage()));
        assertFalse(edit.isFinishing());
        synchronized (server.store) {
            // The refused update leaves the end at 14:00.
            assertEquals(day.withHour(14), mine.dropOff);
        }
    }

    private RecyclerView openMyTrips(MainActivity main, int list, int rows) {
        ((TabLayout) main.findViewById(R.id.MainTabs)).getTabAt(2).select();
        idle();
        RecyclerView view = (RecyclerView) current(main).getView().findViewById(list);
        // Waits for an exact count, so an extra row or a missing row both time out.
        waitUntil("my trips", () -> view.getChildCount() == rows);
        return view;
    }

    private static View row(RecyclerView list, int position) {
        // The row has to be laid out; positions off screen have no view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertRow(View row, String number, String dates, String vehicle, String cost) {
        assertEquals(number, text(row, R.id.MyTripsNumber));
        assertEquals(dates, text(row, R.id.MyTripsDateTime));
        assertEquals(vehicle, text(row, R.id.MyTripsMakeModelYear));
        assertEquals(cost, text(row, R.id.MyTripsCost));
    }

    private static MyTripsDetailsActivity open(MainActivity main, View row) {
        assertTrue(row.performClick());
        // Clicking a row starts the details screen, which start consumes and builds.
        return start(main, MyTripsDetailsActivity.class);
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the app started a different activity from the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent, so the extras it sent reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Sets the end time through its picker, as a person would, and waits for the re-quote's answer. */
    private static void pickEndTime(EditReservationActivity edit, int hour, int minute) {
        click(edit, R.id.EditReservationEndTime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The newest dialog after confirming is the one shown while the re-quote request runs.
        Dialog quoting = ShadowDialog.getLatestDialog();
        waitUntil("re-quote answered", () -> !quoting.isShowing());
        // The field shows two-digit hours and minutes; for example, 9 and 0 give "09:00".
        assertEquals(String.format(Locale.US, "%02d:%02d", hour, minute), text(edit, R.id.EditReservationEndTime));
    }
}
