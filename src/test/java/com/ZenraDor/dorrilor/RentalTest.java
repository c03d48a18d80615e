/*
 * Tests DamagesActivity, the inspection screen for starting and ending a rental, with
 * Robolectric's native graphics mode on. Before each test, book() turns on network location and
 * adds a reservation for vehicle 1 that began ten minutes ago and runs three hours. Tests get to
 * the screen through MainActivity's Drive tab using driveTrip and open. open also declines the
 * damage wizard and, when a rental is ending, waits for the boundary check. capture, feedLocation
 * and signAndSubmit fill the inspection, and assertUploaded checks the stored inspection against
 * the files under s3Root. open keeps the activity's controller in the static screen field so tests
 * can recreate or pause that activity.
 */
package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ZenraDor.dorrilor.Activities.DamagesActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.CallBacks.EndRentalCallBack;
import com.ZenraDor.dorrilor.Fragments.NavigationDriveFragment;
import com.ZenraDor.dorrilor.Models.Requests.EndRentalRequest;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDateTime;

import carshare.stub.CarShareServer;
import carshare.stub.Store;

/** Starting and ending a rental with the inspection, and the end-rental payment branches. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RentalTest extends AppTestBase {
    /**
     * The six required side views, in order. capture indexes this array; IMG7 is the extra photo
     * and is not in it.
     */
    private static final int[] SIDES = {R.id.Damages_IV_IMG1, R.id.Damages_IV_IMG2, R.id.Damages_IV_IMG3,
            R.id.Damages_IV_IMG4, R.id.Damages_IV_IMG5, R.id.Damages_IV_IMG6};
    private Store.Reservation reservation;
    /**
     * Static because open() is static and sets it as a side effect; tests use it to recreate or
     * pause the activity open() built.
     */
    private static ActivityController<DamagesActivity> screen;

    @Before
    public void book() {
        // The network provider is enabled so the activity has a location source. feedLocation
        // later sends a fix through that provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Times are cut to the whole minute. The window has already begun, so the Drive tab offers
        // Start trip.
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        synchronized (server.store) {
            reservation = server.store.addReservation(1, 1, now.minusMinutes(10), now.plusHours(3));
        }
    }

    @Test
    public void startRental() throws Exception {
        MainActivity main = signIn();
        Button trip = driveTrip(main, R.string.start_trip);
        DamagesActivity damages = open(main, trip);
        feedLocation(damages);
        // Only sides 0 to 4 plus the extra photo are taken. The submit must be refused with a
        // toast, no signature pad may open, and nothing may be uploaded.
        capture(damages, 0, 5);
        click(damages, R.id.Damages_IV_IMG7);
        takePhoto(damages);
        click(damages, R.id.Damages_BTN_Submit);
        assertEquals(damages.getString(R.string.please_capture_all_sides), toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.DialogDamagesSignature_SP));
        assertFalse(new File(s3Root, "RCDamagesDetailImages").exists());
        capture(damages, 5, 6);
        // s3.root now names a plain temp file rather than a folder, so no object can be written
        // under it. The submit must then end in the connection-error toast and store no
        // inspection.
        System.setProperty("s3.root", File.createTempFile("s3-", "").getPath()); // S3 out of reach
        signAndSubmit(damages);
        waitUntil("upload error", () -> damages.getString(R.string.server_connection_error).equals(toast()));
        synchronized (server.store) { assertTrue(server.store.inspections.isEmpty()); }
        // The real s3Root is restored, so the same screen can submit again and succeed.
        System.setProperty("s3.root", s3Root.getPath());
        signAndSubmit(damages);
        waitUntil("rental started", damages::isFinishing);
        assertEquals("Rental Started Successfully", toast());
        synchronized (server.store) {
            Store.Rental rental = server.store.runningRental(1);
            assertNotNull(rental);
            assertEquals(reservation.reservationId, rental.reservationId);
            assertEquals("Rented", reservation.status);
            Store.Inspection inspection = server.store.inspections.get(0);
            assertFalse(inspection.endRental);
            assertEquals(reservation.reservationId, inspection.reservationId);
            // The latitude is the one feedLocation simulated, stored as text.
            assertEquals("9.9355", inspection.latitude);
            // Seven files on disk (six sides plus the extra photo), but still six URLs in the
            // inspection.
            assertUploaded(inspection, 7);
            Store.Signature signature = server.store.signatures.get(0);
            // Signature type "1" marks a rental start; the end-rental test expects "2".
            assertEquals("1", signature.type);
            assertEquals(reservation.reservationId, signature.reservationId);
        }
        ((NavigationDriveFragment) current(main)).onRefresh();
        waitUntil("End trip", () -> trip.getText().toString().equals(main.getString(R.string.end_trip)));
        assertEquals(View.VISIBLE, trip.getVisibility());
    }

    @Test
    public void photosSurviveARecreatedScreen() throws Exception {
        MainActivity main = signIn();
        open(main, driveTrip(main, R.string.start_trip));
        // screen.get() is used because the activity open() returned is not kept here.
        capture(screen.get(), 0, 5);
        click(screen.get(), SIDES[5]);
        // The camera is left open for the last side when the activity is recreated. The photo must
        // reach the new instance, and the five earlier photos must survive, for six files to be
        // uploaded.
        DamagesActivity damages = screen.recreate().get(); // turned while the camera is open
        takePhoto(damages);
        signAndSubmit(damages);
        waitUntil("rental started", damages::isFinishing);
        synchronized (server.store) { assertUploaded(server.store.inspections.get(0), 6); }
    }

    @Test
    public void deniedLocationIsNotAskedAgainOnEachResume() {
        MainActivity main = signIn();
        Button trip = driveTrip(main, R.string.start_trip);
        // Location is denied before the screen opens, so its first resume asks for permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DamagesActivity damages = open(main, trip);
        ShadowActivity.PermissionsRequest asked = shadowOf(damages).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Both requested permissions are answered as denied, as a user refusal would be.
        damages.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        screen.pause().resume();
        // The last request is the same object after pause and resume, so the denial was not
        // followed by a new request.
        assertSame(asked, shadowOf(damages).getLastRequestedPermission());
    }

    @Test
    public void videoNeedsTheCameraAndOpensInAPlayer() {
        MainActivity main = signIn();
        DamagesActivity damages = open(main, driveTrip(main, R.string.start_trip));
        // With the camera denied, a video tap must not start the recorder.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        click(damages, R.id.VideoIv);
        assertNotEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(damages).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(damages, R.id.VideoIv);
        Intent recorder = shadowOf(damages).getNextStartedActivityForResult().intent;
        // Any content URI works here; the screen only has to pass it on to the player.
        Uri video = Uri.parse("content://com.example.recorder/video/7");
        shadowOf(damages).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(video));
        idle();
        click(damages, R.id.VideoThum);
        // Tapping the thumbnail must start an activity whose data is the recorded video's URI.
        assertEquals(video, shadowOf(damages).getNextStartedActivity().getData());
    }

    @Test
    public void endRentalWithExpiredCardUpdatesTheCard() throws Exception {
        Store.Rental rental = rentWithExpiredCard();
        // The null button makes open() wait for End trip. Then no dialog is showing, and submit is
        // enabled, because the vehicle is still inside the drop-off area.
        DamagesActivity damages = open(signIn(), null);
        assertNull(dialogMessage());
        assertTrue(damages.btnSubmit.isEnabled());
        capture(damages, 0, 6);
        signAndSubmit(damages);
        waitUntil("payment dialog", () -> CarShareServer.PAYMENT_FAILED.equals(dialogMessage()));
        // The negative button of the payment-failed dialog leads to the card update form, which
        // becomes the latest alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        set(form, R.id.et_ccName, "Dana Demo");
        set(form, R.id.et_ccNumber, "5555555555554444");
        set(form, R.id.et_ccEXMonth, "10");
        set(form, R.id.et_ccEXYear, String.valueOf(LocalDateTime.now().getYear() % 100 + 3));
        set(form, R.id.et_ccCVV, "123");
        form.findViewById(R.id.bt_updateCredit).performClick();
        waitUntil("rental ended", damages::isFinishing);
        assertEquals(damages.getString(R.string.RentalEndedSuccessfully), toast());
        assertEquals(MainActivity.class.getName(), shadowOf(damages).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.store) {
            assertEquals("Closed", rental.status);
            assertTrue(rental.paid);
            // The rental was charged to the card entered in the form, not to the expired one.
            assertEquals("5555555555554444", server.store.cards.stream().filter(c -> c.cardId == rental.chargedCardId).findFirst().get().cardNumber);
            Store.Inspection inspection = server.store.inspections.get(0);
            assertTrue(inspection.endRental);
            assertEquals(rental.rentalId, inspection.rentalId);
            assertUploaded(inspection, 6);
            assertEquals("2", server.store.signatures.get(0).type);
            assertEquals(rental.rentalId, server.store.signatures.get(0).rentalId);
        }
    }

    @Test
    public void endRentalOutsideTheDropOffLocationIsRefused() {
        Store.Rental rental;
        synchronized (server.store) {
            rental = server.store.startRental(reservation.reservationId);
            // Moving vehicle 1 here puts it outside the drop-off area. The screen then shows
            // out_of_boundary, disables submit and leaves the rental Open.
            server.store.moveVehicle(1, 9.99, -84.2);
        }
        DamagesActivity damages = open(signIn(), null);
        assertEquals(damages.getString(R.string.out_of_boundary), dialogMessage());
        assertFalse(damages.btnSubmit.isEnabled());
        synchronized (server.store) {
            assertEquals("Open", rental.status);
        }
    }

    @Test
    public void endRentalPaymentBranches() {
        Store.Rental rental = rentWithExpiredCard();
        DamagesActivity damages = open(signIn(), null);
        // Constructing the callback is enough to send the request, as the waits that follow rely
        // on. rentalId + 1 names no running rental, so the server refuses and the screen stays
        // open.
        new EndRentalCallBack(damages, new EndRentalRequest(true, rental.rentalId + 1, false));
        waitUntil("refusal", () -> "No running rental with this number.".equals(dialogMessage()));
        assertFalse(damages.isFinishing());
        new EndRentalCallBack(damages, new EndRentalRequest(true, rental.rentalId, false));
        // With the right id, the expired card makes payment fail, and the rental stays Open until
        // a choice is made.
        waitUntil("payment dialog", () -> CarShareServer.PAYMENT_FAILED.equals(dialogMessage()));
        synchronized (server.store) {
            assertEquals("Open", rental.status);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Closing the card form without updating still ends the rental, but leaves it unpaid.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_close).performClick();
        waitUntil("rental ended unpaid", damages::isFinishing);
        assertEquals(damages.getString(R.string.RentalEndedSuccessfully), toast());
        synchronized (server.store) {
            assertEquals("Closed", rental.status);
            assertFalse(rental.paid);
        }
    }

    private Store.Rental rentWithExpiredCard() {
        synchronized (server.store) {
            // The first card of customer 1 is given last year's expiry before the rental starts,
            // so ending the rental runs into the payment-failed branch.
            server.store.cards(1).get(0).expiryYear = LocalDateTime.now().getYear() - 1;
            return server.store.startRental(reservation.reservationId);
        }
    }

    /** The Drive tab's trip button once it shows the given label. */
    private static Button driveTrip(MainActivity main, int label) {
        ((TabLayout) main.findViewById(R.id.MainTabs)).getTabAt(1).select();
        idle();
        waitUntil("trip button", () -> {
            Button b = current(main).getView() == null ? null : current(main).getView().findViewById(R.id.DriveStartEndTrip);
            return b != null && b.getVisibility() == View.VISIBLE && b.getText().toString().equals(main.getString(label));
        });
        return current(main).getView().findViewById(R.id.DriveStartEndTrip);
    }

    /** Taps the trip button (End trip when none is given), opens DamagesActivity and declines the wizard. */
    private static DamagesActivity open(MainActivity main, Button trip) {
        // A missing button means the rental is being ended, so the test waits for End trip.
        if (trip == null) trip = driveTrip(main, R.string.end_trip);
        // performClick returns true only when a listener handled the tap.
        assertTrue(trip.performClick());
        Intent intent = shadowOf(main).getNextStartedActivity();
        DamagesActivity damages = (screen = Robolectric.buildActivity(DamagesActivity.class, intent).setup()).get();
        // The wizard is found by its title among all shown dialogs, because other dialogs can
        // appear too. It is then declined so the test goes straight to the manual inspection.
        AlertDialog wizard = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && damages.getString(R.string.run_damage_Wizard).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).findFirst().get();
        wizard.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // An end-rental screen runs a boundary check behind a progress dialog, and the test waits
        // for that dialog to close before handing over the screen.
        if ("EndRental".equals(intent.getStringExtra("Role")))
            waitUntil("boundary check", () -> !damages.progressDialog.isShowing());
        return damages;
    }

    private static void feedLocation(DamagesActivity damages) {
        // A fresh network fix at 9.9355, -84.1; startRental expects that latitude on the stored
        // inspection.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(9.9355);
        location.setLongitude(-84.1);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) damages.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    private static void capture(DamagesActivity damages, int from, int to) throws Exception {
        // Takes the photos for sides from (inclusive) to to (exclusive), answering each camera
        // launch.
        for (int i = from; i < to; i++) {
            click(damages, SIDES[i]);
            takePhoto(damages);
        }
    }

    /** Submit, an empty signature is refused, then a stroke is drawn and sent. */
    private static void signAndSubmit(DamagesActivity damages) {
        click(damages, R.id.Damages_BTN_Submit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The signature dialog is the latest alert dialog after submit, and its title is checked
        // before anything is sent.
        View send = dialog.findViewById(R.id.DialogDamagesSignature_BTN_Submit);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString().contains("CSR-101"));
        send.performClick();
        assertEquals(damages.getString(R.string.please_sign_your_signature), toast());
        assertTrue(dialog.isShowing());
        SignaturePad pad = dialog.findViewById(R.id.DialogDamagesSignature_SP);
        long t = SystemClock.uptimeMillis();
        // One stroke shares downTime t: down at (20,20), then eight moves 20 ms apart stepping 15
        // px right with y cycling 40, 60, 20, and up at (160,60) at t+200. That leaves a drawn
        // path, so the pad is not empty.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 8; i++)
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + (i % 3) * 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 160, 60, 0));
        assertFalse(pad.isEmpty());
        send.performClick();
        idle();
    }

    /** Each side's photo was sent as an S3 URL whose object lies in the S3 stand-in folder (with a seat photo, if taken). */
    private void assertUploaded(Store.Inspection inspection, int files) {
        // Six URLs always, one per side, while the file count on disk is given by the caller: six,
        // or seven when the extra photo was taken.
        assertEquals(6, inspection.imageUrls.size());
        assertEquals(files, new File(s3Root, "RCDamagesDetailImages/7114").list().length);
        for (String url : inspection.imageUrls) {
            assertTrue(url, url.startsWith("https://s3.amazonaws.com/RCDamagesDetailImages/7114/"));
            // Dropping the URL's host prefix gives the path under s3Root; for example
            // ".../RCDamagesDetailImages/7114/a.jpg" maps to
            // s3Root/RCDamagesDetailImages/7114/a.jpg.
            File object = new File(s3Root, url.substring("https://s3.amazonaws.com/".length()));
            assertTrue(url, object.isFile() && object.length() > 0);
        }
    }

    private static void set(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }
}
