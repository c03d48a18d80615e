/*
 * Base class for Robolectric tests that drive the app's screens against a live CarShareServer.
 * Before each test it starts a server, publishes its URL and a new temporary storage root through
 * system properties, registers Picasso's provider, grants runtime permissions and clears static
 * app state so one test cannot leak into the next. After each test it stops the server. The
 * helpers layer on each other: type and click act on views, waitUntil pumps the main looper until
 * network callbacks have landed, and signIn and openDrive chain these into whole user flows.
 */
package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ZenraDor.dorrilor.Activities.LoginActivity;
import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Network.RetrofitFactory;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import carshare.stub.CarShareServer;

/**
 * Starts the stand-in server for each test, points the app at it and waits for the app's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * signIn only succeeds if the server accepts this pair, because it waits for the login screen
     * to start MainActivity.
     */
    protected static final String DEMO_MAIL = "demo@carshare.test", DEMO_PASSWORD = "demo1234";
    /**
     * Replaced before every test and stopped after it; subclasses seed and inspect its store
     * directly, synchronizing on the store while doing so.
     */
    protected CarShareServer server;
    protected Application app;
    /**
     * A new temporary directory per test, handed to the app through the s3.root property.
     */
    protected File s3Root;

    @Before
    public void startServer() throws Exception {
        server = CarShareServer.start(0);
        // Set before any activity is built, because the app picks up its API address from this
        // property.
        System.setProperty("carshare.api", server.url());
        s3Root = Files.createTempDirectory("s3").toFile();
        System.setProperty("s3.root", s3Root.getPath());
        // Registers Picasso's provider under the authority its manifest entry uses (package name
        // plus .com.squareup.picasso), so Picasso has a Context when screens load images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ZenraDor.dorrilor.com.squareup.picasso");
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that camera, location and storage code paths run without permission
        // prompts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The token is static and outlives a single test, so a sign-in from an earlier test would
        // otherwise carry over.
        RetrofitFactory.token = "";
        // sCache is a private static map, so it has to be reached by reflection; without clearing
        // it, getUriForFile would resolve paths against an earlier test's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear(); // FileProvider caches the previous test's files dir
        // Another static flag that would otherwise keep its value from the previous test.
        MainActivity.isReservationAdded = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as callbacks arrive from the network threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Twenty seconds of wall-clock time before the wait gives up.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idleFor advances the paused main looper's clock by 100 ms and runs the tasks due by
            // then, including delayed ones; the 10 ms real sleep gives the network threads time to
            // post their callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more here, so a result that arrives on the last pass still
        // counts as success.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected static void idle() {
        // Runs only the tasks that are already due; unlike idleFor, it does not move the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the demo customer in through the login screen and returns the MainActivity it opens. */
    protected MainActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.LoginMail, DEMO_MAIL);
        type(login, R.id.LoginPassword, DEMO_PASSWORD);
        click(login, R.id.LoginLogIn);
        // peek does not consume the intent, so the following get call still returns it, and later
        // checks see only activities started after it.
        waitUntil("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        // Built from the intent the login screen sent, so any extras it carries reach
        // MainActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /**
     * Throws if the id is missing under root or does not belong to an EditText.
     */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, which fails the test
        // here.
        assertTrue("clickable " + view, view.performClick());
        // Runs the work the click posted, so callers can check the result right away.
        idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the newest alert dialog that is showing, or null. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when no dialog exists and when the newest one has already been
        // dismissed.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    protected static String toast() {
        // This is the newest toast ever shown, so a toast from an earlier step with the same text
        // also matches.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Plays the camera: writes a JPEG into the file the app asked for in EXTRA_OUTPUT and returns
     * RESULT_OK to the activity (and so to the fragment that started the camera).
     */
    protected static void takePhoto(Activity activity) throws Exception {
        // Consumes the newest activity started for a result, which has to be the camera intent.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Assumes the URI's last segment is the file name the app placed in its external Pictures
        // directory.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        // Any small solid bitmap will do; it is 64 by 48 pixels, painted blue.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivered to the activity with the camera intent, so the result is routed back to
        // whichever fragment made that request.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** The texts of the TextViews under the view, one a line. */
    protected static String texts(View view) {
        // TextView subclasses such as Button and EditText also count, and views that are not
        // visible are included as well.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        return s.toString();
    }

    /** The first TextView under the view that shows exactly this text, or null. */
    protected static TextView findText(View view, String text) {
        // Searches depth-first in child order; the first exact match wins, whether or not it is
        // visible.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString()) ? (TextView) view : null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    protected static Fragment current(MainActivity main) {
        // Whatever fragment currently sits in the main container, or null when there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.MainFragmentContainer);
    }

    /** Signs in, lets the Reserve tab's first search land, then opens the Drive tab and waits for it to load. */
    protected MainActivity openDrive() {
        MainActivity main = signIn();
        // The Reserve tab is what MainActivity shows first, so its results container has to be
        // visible before the test moves on.
        waitUntil("reserve search", () -> shown(main, R.id.ReserveVehiclesContainer));
        ((TabLayout) main.findViewById(R.id.MainTabs)).getTabAt(1).select();
        idle();
        // Drive has finished loading once it shows either the trip content or the empty state.
        waitUntil("drive loaded", () -> shown(main, R.id.MainContainer) || shown(main, R.id.DriveNoActiveReservationFoundContainer));
        return main;
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // False when the id is not in the hierarchy at all.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
