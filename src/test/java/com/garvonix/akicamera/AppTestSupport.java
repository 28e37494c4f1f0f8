package com.garvonix.akicamera;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.garvonix.akicamera.billing.util.IabHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** What the tests share: a fresh device, photos on disk, screens started as Android starts them. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * A fresh device: the store is empty and unpaid, AsyncTasks run inline, the public Pictures
     * folder lies under external storage as on a phone, FileProvider forgets the last test's roots.
     */
    public static void reset() throws Exception {
        IabHelper.resetStore();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs what is posted to the main thread, AsyncTask results included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A solid-colour JPEG photo of the given size. */
    public static File photo(String name, int width, int height, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Creates, starts, resumes and shows the screen, gives it focus and lets its work finish. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        controller.windowFocusChanged(true);
        idle();
        return controller;
    }

    /** The bitmap an ImageView of the screen shows. */
    public static Bitmap shown(Activity screen, int imageViewId) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(imageViewId)).getDrawable()).getBitmap();
    }

    /** Colours equal but for JPEG's rounding. */
    public static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 8
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8);
    }

    /** Installs another app; with a launcher activity, whose component is returned. */
    public static ComponentName install(String packageName, boolean withLauncher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        if (withLauncher) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        return main;
    }
}
