/*
 * Tests damage reporting from MainActivity's Drive tab, through DamageActivity's category menu, to
 * DamageDetailsActivity. It checks the stored report, the photo object under s3Root and what the
 * screen does after a submit. If the reservation has not started, a cancel popup appears, and
 * dismissing it cancels the reservation. During a rental the screen just closes and the
 * reservation stays Rented. The form's own refusals are tested on their own; openDetails keeps the
 * controller so a test can recreate the screen.
 */
package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import com.ZenraDor.dorrilor.Activities.DamageActivity;
import com.ZenraDor.dorrilor.Activities.DamageDetailsActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.LocalDateTime;

import carshare.stub.Store;

public class ReportDamageTest extends AppTestBase {
    /**
     * Set by openDetails so a test can recreate that exact DamageDetailsActivity.
     */
    private ActivityController<DamageDetailsActivity> screen;

    @Test
    public void reportBeforeRentalThenCancelReservation() throws Exception {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        // A reservation two hours ahead with no rental, so the report carries rentalId 0 and the
        // cancel popup appears after submit.
        Store.Reservation r = server.store.addReservation(1, 1, now.plusHours(2), now.plusHours(5));
        DamageDetailsActivity details = openDetails(R.id.HelpDamages);
        assertEquals(app.getString(R.string.damage_label), text(details, R.id.Header));
        type(details, R.id.DamagesDetails, "Scratch on the rear door");
        click(details, R.id.DamagesDetailsImage);
        takePhoto(details);
        click(details, R.id.DamagesSubmit);
        waitUntil("cancel popup", () -> popup() != null);

        // Exactly one object, the photo, was written to the folder; its name must end the report's
        // first image URL.
        File[] uploaded = new File(s3Root, "RCDamagesDetailImages/7114").listFiles();
        assertEquals(1, uploaded.length);
        synchronized (server.store) {
            assertEquals(1, server.store.damageReports.size());
            Store.DamageReport report = server.store.damageReports.get(0);
            assertEquals("Scratch on the rear door", report.description);
            assertEquals("https://s3.amazonaws.com/RCDamagesDetailImages/7114/" + uploaded[0].getName(), report.imageUrls.get(0));
            assertTrue(report.reservationId == r.reservationId && report.vehicleId == 1 && report.rentalId == 0);
        }

        // The first started activity was the camera launch from the image tap; reading it here
        // leaves MainActivity as the next one.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(details).getNextStartedActivity().getAction());
        assertTrue(popup().findViewById(R.id.btnDismissDialog).performClick());
        // peek waits for the next activity without using it up, so the next line can still read
        // it.
        waitUntil("back to main", () -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
        synchronized (server.store) { assertEquals("Cancelled", r.status); }
    }

    @Test
    public void reportDuringRentalClosesScreen() throws Exception {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        // Vehicle 2 with a rental already running, so the report is tied to that rental.
        Store.Reservation r = server.store.addReservation(1, 2, now.minusHours(1), now.plusHours(2));
        Store.Rental rental = server.store.startRental(r.reservationId);
        assertEquals(app.getString(R.string.accident_label), text(openDetails(R.id.HelpAccident), R.id.Header));
        type(screen.get(), R.id.DamagesDetails, "Hit a pole");
        click(screen.get(), R.id.DamagesDetailsImage);
        // Recreating while the camera is open checks that the description and the photo reach the
        // new instance.
        DamageDetailsActivity details = screen.recreate().get(); // turned while the camera is open
        takePhoto(details);
        // With s3.root pointing at a plain file, the photo cannot be stored, so the submit must
        // fail without saving a report or closing the screen.
        System.setProperty("s3.root", File.createTempFile("s3-", "").getPath()); // S3 out of reach
        click(details, R.id.DamagesSubmit);
        waitUntil("upload error", () -> app.getString(R.string.server_connection_error).equals(toast()));
        synchronized (server.store) { assertTrue(server.store.damageReports.isEmpty() && !details.isFinishing()); }
        System.setProperty("s3.root", s3Root.getPath());
        click(details, R.id.DamagesSubmit);
        waitUntil("screen closed", details::isFinishing);
        // During a rental no cancel popup is shown.
        assertNull(popup());
        assertTrue(new File(s3Root, "RCDamagesDetailImages/7114").listFiles()[0].isFile()); // the photo itself
        synchronized (server.store) {
            Store.DamageReport report = server.store.damageReports.get(0);
            assertTrue(report.rentalId == rental.rentalId && report.description.equals("Hit a pole"));
            assertEquals("Rented", r.status);
        }
    }

    @Test
    public void emptyDescriptionAndMissingPhotoAreRefused() {
        // Opened directly, without coming through the category menu.
        DamageDetailsActivity details = Robolectric.buildActivity(DamageDetailsActivity.class, new Intent(app, DamageDetailsActivity.class)).setup().get();
        click(details, R.id.DamagesSubmit);
        assertEquals(app.getString(R.string.set_details), String.valueOf(((EditText) details.findViewById(R.id.DamagesDetails)).getError()));

        type(details, R.id.DamagesDetails, "Dirty seats");
        click(details, R.id.DamagesSubmit);
        assertEquals(app.getString(R.string.set_attach_img), toast());
        // A refused submit must neither finish the screen nor create the upload folder.
        assertTrue(!details.isFinishing() && !new File(s3Root, "RCDamagesDetailImages").exists());
        synchronized (server.store) { assertTrue(server.store.damageReports.isEmpty()); }
    }

    /** Drive tab's damages icon, then a category. */
    private DamageDetailsActivity openDetails(int category) {
        MainActivity main = openDrive();
        click(main, R.id.DriveDamages);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DamageActivity.class.getName(), intent.getComponent().getClassName());
        DamageActivity menu = Robolectric.buildActivity(DamageActivity.class, intent).setup().get();
        click(menu, category);
        // The menu finishes once a category is picked, handing over to DamageDetailsActivity.
        assertTrue(menu.isFinishing());
        return (screen = Robolectric.buildActivity(DamageDetailsActivity.class, shadowOf(menu).getNextStartedActivity()).setup()).get();
    }

    /** The cancel-reservation popup when it is showing. */
    private static AlertDialog popup() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dismiss button tells the cancel popup apart from other dialogs. Returning null
        // otherwise lets callers poll with waitUntil or assert that no popup is showing.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnDismissDialog) != null ? dialog : null;
    }
}
