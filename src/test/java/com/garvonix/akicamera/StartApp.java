/*
 * Starts the app from its manifest launcher intent under Robolectric, grants whatever permissions
 * it asks for, runs the queued start-up work, and saves the drawn main screen as a PNG. The order
 * matters: the activity must be set up before its permission request can be read and answered. The
 * looper must be idled after the answer so the work it triggers runs before the screen is drawn.
 */
package com.garvonix.akicamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would, from the manifest's launcher intent, answers the permission
 * prompt with yes, lets the start-up work finish and writes target/main-screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // AsyncTask work then runs at once on the calling thread, so start-up tasks finish inside
        // this test and not on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Resolved from the manifest; the test relies on the package having a launcher activity,
        // since the component is read from this intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and becoming visible, as a
        // real launch would.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        // Null when the activity asked for nothing, in which case no answer is sent.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // One PERMISSION_GRANTED entry per requested permission, since the results array must
            // match the permissions array in length.
            int[] yes = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(yes, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, yes);
        }
        // Runs the tasks posted to the main looper, including any the permission answer queued, so
        // the drawn screen reflects finished start-up.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // createBitmap needs a width and height above zero, so this relies on the decor view
        // having been laid out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist
        // there or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to target/main-screen.png");
    }
}
