/*
 * Launches the app as a device would, with no test base and no fixtures: it starts a
 * CarShareServer, points the API property at it, registers Picasso's provider, and builds whatever
 * activity the manifest declares as launcher. It then draws the window into a PNG under
 * target/screens and prints every visible text or hint on screen. Native graphics mode makes the
 * drawing produce real pixels, and the qualifiers fix a 360 by 640 dp screen at xhdpi. No
 * permissions are granted and no static state is reset.
 */
package com.ZenraDor.dorrilor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import carshare.stub.CarShareServer;

/**
 * Starts the app as the host would: the stand-in server, the API setting, Picasso's provider and
 * the manifest's launcher activity; saves target/screens/launch.png and prints the texts on screen.
 * Run with: mvn -B -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        CarShareServer server = CarShareServer.start(0);
        System.setProperty("carshare.api", server.url());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ZenraDor.dorrilor.com.squareup.picasso");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the manifest rather than named here; asSubclass throws
        // if it is not an Activity.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // Sized from the decor view, which was laid out for the configured screen during setup.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path, so it resolves against the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "launch.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(start.getSimpleName() + " on screen, saved target/screens/launch.png:");
        printTexts(root);
        server.stop();
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead; String.valueOf turns a missing hint into
            // "null", which the next line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.equals("null")) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
