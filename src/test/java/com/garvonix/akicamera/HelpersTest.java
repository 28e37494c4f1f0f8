/*
 * Tests the share, messaging, store-launch and Play services helpers against a bare Robolectric
 * Activity, reading whatever each helper starts through the activity's shadow. setUp resets the
 * shared test state through AppTestSupport before the activity is built, so apps installed by one
 * test do not carry into the next. Several tests call a helper while its target package is absent
 * and expect nothing to start, then install the package with AppTestSupport.install and check the
 * started Intent's action, package, data or stream extra.
 */
package com.garvonix.akicamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.garvonix.akicamera.activity.MainActivity;
import com.garvonix.akicamera.google.GoogleUtil;
import com.garvonix.akicamera.sns.SnsLine;
import com.garvonix.akicamera.util.OtherAppUtils;
import com.garvonix.akicamera.util.ShareUtils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.Consumer;

/** The helpers no screen calls still do their job when called. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The plain Activity every helper receives as its Context and launching screen.
     */
    private Activity activity;
    /**
     * Each getNextStartedActivity call takes one started intent off the queue, so assertions read
     * intents in the order the helpers started them.
     */
    private ShadowActivity screen;
    private ShadowPackageManager packages;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the new activity sees the reset state rather than
        // leftovers from an earlier test.
        AppTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = shadowOf(activity);
        packages = shadowOf(activity.getPackageManager());
    }

    @Test
    public void shareToWhatsappOnlyWhenInstalled() {
        // The file does not need to exist: the first call depends only on whether the target app
        // is installed, and the second compares the stream extra with getUriFromFile for the same
        // path.
        File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shared.jpg");
        ShareUtils.share(activity, ShareUtils.APPS.WHATSAPP, image.getAbsolutePath(), "msg");
        // The target package is not installed yet, so share must start nothing.
        assertNull(screen.getNextStartedActivity());

        AppTestSupport.install("com.whatsapp", false);
        ShareUtils.share(activity, ShareUtils.APPS.WHATSAPP, image.getAbsolutePath(), "msg");
        Intent send = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/jpeg", send.getType());
        // The stream extra must equal what getUriFromFile returns for the same file, so share
        // converts the path the same way.
        assertEquals(ShareUtils.getUriFromFile(activity, image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareFileUriToNamedAppSendsPhotoStream() throws Exception {
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shared.jpg");
        // Arbitrary bytes; reading them back exactly through the content resolver proves the
        // stream extra points at this file's content.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        AppTestSupport.install("org.telegram.messenger", false);
        // A file Uri goes in, and the test checks only that the stream opens to the same bytes, so
        // share may hand the target app a different Uri.
        ShareUtils.share(activity, ShareUtils.APPS.TELEGRAM, Uri.fromFile(photo), "msg");
        Intent send = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("org.telegram.messenger", send.getPackage());
        try (InputStream in = activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void shareContentUriToNamedAppSendsItUnchanged() throws Exception {
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shared.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 4, 5, 6};
        Files.write(photo.toPath(), bytes);
        // A content Uri that share is expected to pass through untouched, unlike the file Uri in
        // the previous test.
        Uri content = ShareUtils.getUriFromFile(activity, photo);
        AppTestSupport.install("org.telegram.messenger", false);
        ShareUtils.share(activity, ShareUtils.APPS.TELEGRAM, content, "msg");
        Intent send = screen.getNextStartedActivity();
        assertEquals("org.telegram.messenger", send.getPackage());
        assertEquals(content, send.getParcelableExtra(Intent.EXTRA_STREAM));
        try (InputStream in = activity.getContentResolver().openInputStream(content)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void lineGetsLineSchemeIntentsOnlyWhenInstalled() {
        // None of these three calls may start anything while the LINE package is absent.
        SnsLine.sendText(activity, "hello");
        SnsLine.sendImage(activity, "/pic.jpg");
        ShareUtils.share(activity, ShareUtils.APPS.LINE, "/pic.jpg", "msg");
        assertNull(screen.getNextStartedActivity());

        AppTestSupport.install("jp.naver.line.android", false);
        SnsLine.sendText(activity, "hello");
        assertEquals(Uri.parse("line://msg/text/hello"), screen.getNextStartedActivity().getData());
        SnsLine.sendImage(activity, "/pic.jpg");
        // The path is appended after "image/", so its leading slash produces the double slash.
        assertEquals(Uri.parse("line://msg/image//pic.jpg"), screen.getNextStartedActivity().getData());
        ShareUtils.share(activity, ShareUtils.APPS.LINE, "/pic.jpg", "msg");
        assertEquals(Uri.parse("line://msg/image//pic.jpg"), screen.getNextStartedActivity().getData());

        // The package is installed at this point, yet this call still opens the store page.
        SnsLine.lauchGooglePlayLine(activity);
        Intent store = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=jp.naver.line.android"), store.getData());
    }

    @Test
    public void seasonAppsOpenStorePageOrTheInstalledApp() {
        // Package names are matched to the launchers below by index.
        String[] names = {"com.garvonix.natsucamera", "com.garvonix.fuyucamera", "com.garvonix.harucamera"};
        // Java cannot create a generic array directly, hence the raw array and the unchecked cast.
        @SuppressWarnings("unchecked")
        Consumer<Activity>[] launchers = new Consumer[] {
                (Consumer<Activity>) OtherAppUtils::launchVerano,
                (Consumer<Activity>) OtherAppUtils::launchInvierno,
                (Consumer<Activity>) OtherAppUtils::launchPrimavera};
        for (int i = 0; i < names.length; i++) {
            launchers[i].accept(activity);
            Intent store = screen.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse("market://details?id=" + names[i]), store.getData());
        }

        // Otoño is Akicamera itself, always installed: it opens this app's own launcher screen.
        OtherAppUtils.launchOtono(activity);
        // Only the components are compared, so the test does not depend on other fields of the
        // launch intent.
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(),
                screen.getNextStartedActivity().getComponent());
    }

    @Test
    public void googlePlayServicesAreReportedMissing() {
        // The Robolectric environment has no Play services, so the check returns false.
        assertFalse(GoogleUtil.isGooglePlayServicesAvailable(activity));
        Activity main = AppTestSupport.start(MainActivity.class,
                activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName())).get();
        // On the running main screen: no Play Store here, so no dialog, and the API's task fails.
        int dialogs = ShadowDialog.getShownDialogs().size();
        GoogleUtil.makeGooglePlayServicesAvailable(main);
        AppTestSupport.idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The library is called directly so its Task can be inspected.
        Task<Void> task = GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(main);
        AppTestSupport.idle();
        // The idle before this line lets the task finish; it fails with an ApiException whose
        // status code the test fixes.
        assertEquals(9, ((ApiException) task.getException()).getStatusCode());
    }
}
