/*
 * Drives MainActivity under Robolectric with native graphics. The tests cover first-launch
 * language and permission handling, pro purchase state, camera and gallery results that feed the
 * filter screen, ads, analytics and attribution calls, and a few helpers: Settings language
 * mapping, Billing payload checks and FileUtils.getPath. Most tests start the screen through
 * startWith, which grants storage and camera permissions first, then read what the activity starts
 * or shows through Robolectric shadows. setUp resets shared fakes through AppTestSupport, and the
 * @After hook restores the JVM default locale because several tests change it to choose the app
 * language. Fake store and SDK state, such as IabHelper.addOwned or setStoreSells, is set before a
 * screen starts when the test needs it already owned or sellable.
 */
package com.garvonix.akicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonix.akicamera.activity.FilterActivity;
import com.garvonix.akicamera.activity.MainActivity;
import com.garvonix.akicamera.activity.views.BuyDialog;
import com.garvonix.akicamera.billing.Billing;
import com.garvonix.akicamera.billing.util.IabHelper;
import com.garvonix.akicamera.billing.util.Purchase;
import com.garvonix.akicamera.util.FileUtils;
import com.garvonix.akicamera.util.Settings;
import com.google.android.gms.analytics.Tracker;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.tenjin.android.TenjinSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The one application shared by preferences, package manager and content resolver calls in
     * these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes the default, so
     * restoreLocale can put it back.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    private Intent launcher() {
        // The same launch intent the home screen would send, so the screen starts as it would on a
        // normal launch.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private MainActivity start() {
        return startWith(launcher()).get();
    }

    /** A user who already granted the permissions, so no permission screen is started. */
    private ActivityController<MainActivity> startWith(Intent intent) {
        // Permissions are granted before start, so the screen does not ask for them; the first
        // test calls AppTestSupport.start directly to exercise the request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return AppTestSupport.start(MainActivity.class, intent);
    }

    /**
     * The ImageView holds a BitmapDrawable rather than a resource id, so both bitmaps are compared
     * pixel by pixel with sameAs; any other drawable type makes the cast throw.
     */
    private static boolean shows(ImageView view, int drawable) {
        Bitmap expected = BitmapFactory.decodeResource(view.getResources(), drawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
    }

    /**
     * Counts as a banner only if the container's first child is an IronSourceBannerLayout; an
     * empty container gives false.
     */
    private static boolean hasBanner(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.bannerContainer);
        return container.getChildCount() > 0 && container.getChildAt(0) instanceof IronSourceBannerLayout;
    }

    /**
     * Takes exactly one started intent and fails unless it targets FilterActivity; the returned
     * imageFilePath extra may be a plain path or a Uri string, which the camera test parses.
     */
    private static String filterPathStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("filter screen started", next);
        assertEquals(FilterActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("imageFilePath");
    }

    @Test
    public void startPaintsDeviceLanguageAsksPermissionAndShowsProAndBanner() {
        // Spanish device locale with nothing saved, so the first launch maps it to LANG_SPANISH
        // and paints the Spanish drawables.
        Locale.setDefault(new Locale("es", "ES"));
        // Started without startWith, so permissions are not granted and the screen must request
        // them.
        MainActivity activity = AppTestSupport.start(MainActivity.class, launcher()).get();

        for (int id : new int[]{R.id.mainactivityButtonCamera, R.id.mainactivityButtonGallery,
                R.id.mainactivityButtonBuy, R.id.mainactivity_button_seasoncamera, R.id.languageButton}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(Settings.LANG_SPANISH, Settings.loadLanguage(app, false));
        assertTrue(shows(activity.findViewById(R.id.mainactivityButtonCamera), R.drawable.button_take_photo_esp));
        // The first start creates the app's folder at the root of external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Akicamera").isDirectory());
        assertFalse(Settings.isProVer(app));
        assertTrue(hasBanner(activity));

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(
                Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        // Denies every requested permission, using an array as long as the request's permission
        // list.
        int[] no = new int[asked.requestedPermissions.length];
        Arrays.fill(no, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, no);
        // A denial is reported only by this toast; the screen stays open.
        assertEquals("Need Camera and Write permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithProOwnedHidesProButtonAndSavesPro() {
        // Ownership is recorded before start, so the screen reads it at startup and saves the pro
        // flag.
        IabHelper.addOwned("filter_all");
        MainActivity activity = start();

        assertEquals(View.GONE, activity.findViewById(R.id.mainactivityButtonBuy).getVisibility());
        assertTrue(Settings.isProVer(app));
    }

    @Test
    public void languageDialogSavesChoiceRepaintsAndLaterTextsFollow() {
        Locale.setDefault(Locale.ENGLISH);
        MainActivity activity = start();

        activity.findViewById(R.id.languageButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Four language choices; clicking index 2 must store LANG_JAPANESE.
        assertEquals(4, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(2);
        // Lets posted work finish before the saved language and repainted buttons are checked.
        AppTestSupport.idle();

        assertEquals(Settings.LANG_JAPANESE, Settings.loadLanguage(app, false));
        assertTrue(shows(activity.findViewById(R.id.mainactivityButtonCamera), R.drawable.button_take_photo_jap));
        // The exit dialog opened by back is now titled in Japanese, which shows that later texts
        // follow the saved language and not the device locale.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("アプリを終了しますか？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void cameraPhotoOpensInFilterScreenAndCancelDoesNothing() throws Exception {
        PackageManager pm = app.getPackageManager();
        // A fake camera activity with a matching ACTION_IMAGE_CAPTURE filter, so the capture
        // intent has something to resolve to.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(pm).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(camera, capture);
        MainActivity activity = start();

        activity.findViewById(R.id.mainactivityButtonCamera).performClick();
        Intent shot = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The output is a content Uri under the app's own provider authority, so the camera app
        // writes through the provider and not to a raw path.
        assertEquals("com.garvonix.akicamera.provider", output.getAuthority());

        // The test writes a red 40x30 PNG into the output Uri as a camera would; the filter screen
        // then gets that same Uri, and the pixel at its centre (20, 15) reads back red.
        Bitmap taken = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.RED);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            taken.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The data is null because the photo already sits at EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        Uri opened = Uri.parse(filterPathStarted(activity));
        assertEquals(output, opened);
        try (InputStream in = app.getContentResolver().openInputStream(opened)) {
            assertEquals(Color.RED, BitmapFactory.decodeStream(in).getPixel(20, 15));
        }

        activity.findViewById(R.id.mainactivityButtonCamera).performClick();
        shot = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(shot, Activity.RESULT_CANCELED, null);
        // A cancelled capture must not open the filter screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void galleryPickOpensImageAndRejectsMissingOrInvalidFiles() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        MainActivity activity = start();
        File photo = AppTestSupport.photo("picked.jpg", 64, 48, Color.BLUE);
        // A text file with a .jpg name, so a valid-looking extension alone does not get it
        // through.
        File text = new File(app.getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes("UTF-8"));
        }

        Intent chooser = pickFromGallery(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        // A file Uri result resolves to the file's absolute path, which becomes the filter
        // screen's imageFilePath.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(photo.getAbsolutePath(), filterPathStarted(activity));

        // Null data, and then a Uri whose authority has no provider, both give the "could not be
        // opened" toast, while the unreadable file gives "not a valid image"; none of them starts
        // the filter screen.
        shadowOf(activity).receiveResult(pickFromGallery(activity), Activity.RESULT_OK, null);
        assertEquals("The photo could not be opened", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(pickFromGallery(activity), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nobody.here/images/1")));
        assertEquals("The photo could not be opened", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(pickFromGallery(activity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals("This file is not a valid image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Intent pickFromGallery(Activity activity) {
        activity.findViewById(R.id.mainactivityButtonGallery).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void imageSharedFromAnotherAppOpensInFilterScreen() throws Exception {
        File photo = AppTestSupport.photo("shared.jpg", 50, 50, Color.GREEN);
        // Started with an ACTION_SEND intent in place of the launcher intent, so the shared stream
        // goes straight to the filter screen.
        MainActivity activity = startWith(sharing(photo)).get();

        assertEquals(photo.getAbsolutePath(), filterPathStarted(activity));
    }

    @Test
    public void buyDialogBuysOnlyWhenTheStoreSells() {
        Locale.setDefault(Locale.ENGLISH);
        MainActivity activity = start();

        activity.findViewById(R.id.mainactivityButtonBuy).performClick();
        // The English locale set above gives the English dialog texts checked below.
        BuyDialog dialog = (BuyDialog) ShadowDialog.getLatestDialog();
        int[] views = {R.id.buyDialogTitle, R.id.buyDialogDescription, R.id.buttonDialogOk, R.id.buttonDialogCancel};
        String[] texts = {"Akicamera Pro", "Unlock all frames and filters and remove ads", "Buy", "Cancel"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(texts[i], ((TextView) dialog.findViewById(views[i])).getText().toString());
        }
        dialog.findViewById(R.id.buttonDialogOk).performClick();
        AppTestSupport.idle();
        // The store does not sell by default, so the purchase fails with a toast and the pro flag
        // stays false.
        assertEquals("The purchase could not be completed", ShadowToast.getTextOfLatestToast());
        assertFalse(Settings.isProVer(app));

        // Once the store sells, the same button-and-OK flow saves the pro flag.
        IabHelper.setStoreSells(true);
        activity.findViewById(R.id.mainactivityButtonBuy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogOk).performClick();
        AppTestSupport.idle();
        assertTrue(Settings.isProVer(app));
    }

    @Test
    public void seasonCameraButtonOpensStorePageOrInstalledApp() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.mainactivity_button_seasoncamera).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.garvonix.seasoncamera"), store.getData());

        // Installing with true returns the package's launcher component, which the button must
        // then start in place of the store page.
        ComponentName launcher = AppTestSupport.install("com.garvonix.seasoncamera", true);

        activity.findViewById(R.id.mainactivity_button_seasoncamera).performClick();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void backAsksToExitFirstItemFinishesSecondOnlyCloses() {
        Locale.setDefault(Locale.ENGLISH);
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getTitle().toString());
        assertEquals("Exit", shadowOf(dialog).getItems()[0].toString());
        assertEquals("Cancel", shadowOf(dialog).getItems()[1].toString());
        // Item 1 is Cancel: it dismisses the dialog without finishing the screen.
        shadowOf(dialog).clickOnItem(1);
        AppTestSupport.idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Each back press builds a new dialog instead of reshowing the dismissed one.
        assertTrue(again != dialog && again.isShowing());
        shadowOf(again).clickOnItem(0);
        assertTrue(activity.isFinishing());
    }

    private static Intent sharing(File photo) {
        // An image share, as another app would send it, with the photo's file Uri as the stream.
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
    }

    @Test
    public void filterScreenReturningShowsInterstitialOnlyForNonProUsers() throws Exception {
        Intent send = sharing(AppTestSupport.photo("ad.jpg", 50, 50, Color.GREEN));

        MainActivity free = startWith(send).get();
        int shown = IronSource.getInterstitialShownCount();
        // Whatever result comes back from the filter screen, the free user gets exactly one more
        // interstitial.
        shadowOf(free).receiveResult(shadowOf(free).getNextStartedActivity(), 1234, null);
        assertEquals(shown + 1, IronSource.getInterstitialShownCount());
        assertTrue(hasBanner(free));

        IabHelper.addOwned("filter_all");
        MainActivity pro = startWith(send).get();
        shown = IronSource.getInterstitialShownCount();
        // An interstitial is ready, so no ad showing below comes from the pro check and not from a
        // missing ad.
        assertTrue(IronSource.isInterstitialReady());
        shadowOf(pro).receiveResult(shadowOf(pro).getNextStartedActivity(), 1234, null);
        assertEquals(shown, IronSource.getInterstitialShownCount());
    }

    @Test
    public void analyticsHitsAreDispatchedWhenTheScreenCloses() {
        ActivityController<MainActivity> controller = startWith(launcher());
        controller.get().findViewById(R.id.languageButton).performClick();
        // Choosing a language records the "Change Language" event checked after close.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppTestSupport.idle();
        Tracker tracker = ((AkicameraApp) app).getDefaultTracker();
        // The screen-view hit is still pending while the screen is open.
        assertTrue(hasHit(tracker.getPendingHits(), "&cd", "MainActivity"));

        // Closing the screen dispatches every pending hit, so the pending list ends up empty.
        controller.pause().stop().destroy();
        List<Map<String, String>> sent = tracker.getDispatchedHits();
        assertTrue(hasHit(sent, "&cd", "MainActivity"));
        assertTrue(hasHit(sent, "&ea", "Change Language") && hasHit(sent, "&ec", "Buttons"));
        assertTrue(tracker.getPendingHits().isEmpty());
    }

    /**
     * True when any hit maps the key to the value; an empty list gives false.
     */
    private static boolean hasHit(List<Map<String, String>> hits, String key, String value) {
        for (Map<String, String> hit : hits) {
            if (value.equals(hit.get(key))) return true;
        }
        return false;
    }

    @Test
    public void tenjinConnectsOnEveryResume() {
        ActivityController<MainActivity> controller = startWith(launcher());
        TenjinSDK tenjin = TenjinSDK.getInstance(app, "x");
        int connects = tenjin.getConnectCount();
        // At least one connect has already happened during startup.
        assertTrue(connects >= 1);
        // Each pause and resume pair adds exactly one connect, so two pairs add two.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(connects + 2, tenjin.getConnectCount());
    }

    @Test
    public void languageSettingMapsDeviceLocaleOnFirstLaunchOnly() {
        // Locales and expected languages are paired by index; French, with no mapping, falls back
        // to English.
        String[] locales = {"es", "en", "ja", "hi", "fr"};
        int[] expected = {Settings.LANG_SPANISH, Settings.LANG_ENGLISH, Settings.LANG_JAPANESE,
                Settings.LANG_HINDI, Settings.LANG_ENGLISH};
        for (int i = 0; i < locales.length; i++) {
            clearSettings();
            Locale.setDefault(new Locale(locales[i]));
            // With true and nothing saved, the device locale is mapped and saved; the false read
            // after switching to English returns that saved value.
            assertEquals(locales[i], expected[i], Settings.loadLanguage(app, true));
            Locale.setDefault(Locale.ENGLISH);
            assertEquals(locales[i] + " saved", expected[i], Settings.loadLanguage(app, false));
        }

        clearSettings();
        Locale.setDefault(new Locale("ja"));
        // With false and nothing saved, the device locale is ignored and English is returned.
        assertEquals(Settings.LANG_ENGLISH, Settings.loadLanguage(app, false));
        assertEquals("nothing saved", Settings.LANG_JAPANESE, Settings.loadLanguage(app, true));
        Settings.saveLanguage(app, Settings.LANG_HINDI);
        // Once a language is saved, it wins over the device locale even with true.
        assertEquals("saved choice wins", Settings.LANG_HINDI, Settings.loadLanguage(app, true));
    }

    private void clearSettings() {
        // Clears the preferences file named after the package; commit writes at once, so the next
        // load sees it empty.
        app.getSharedPreferences(app.getPackageName(), 0).edit().clear().commit();
    }

    @Test
    public void purchaseMustCarryTheLastPayloadGiven() throws Exception {
        IabHelper.setStoreSells(true);
        // Billing needs only a plain created Activity here.
        Billing billing = new Billing(Robolectric.buildActivity(Activity.class).create().get());
        List<Purchase> bought = new ArrayList<>();
        billing.buyItem("filter_all", (result, purchase) -> bought.add(purchase));
        // The purchase is in the list right after buyItem returns, so the fake store calls back
        // before buyItem returns.
        assertTrue(billing.verifyDeveloperPayload(bought.get(0)));

        billing.buyItem("filter_all", (result, purchase) -> bought.add(purchase));
        // The second purchase issues a new payload, so the first purchase no longer verifies.
        assertFalse("earlier payload", billing.verifyDeveloperPayload(bought.get(0)));
        assertTrue(billing.verifyDeveloperPayload(bought.get(1)));
        // A payload the app never issued fails verification.
        assertFalse("forged payload", billing.verifyDeveloperPayload(new Purchase("inapp",
                "{\"productId\":\"filter_all\",\"developerPayload\":\"forged\"}", "")));
    }

    @Test
    public void getPathResolvesFileAndMediaUrisElseNull() {
        // Registers MediaData under the test.media authority so that content Uri can be resolved.
        Robolectric.buildContentProvider(MediaData.class).create("test.media");

        // A file Uri resolves to its own path without any query.
        assertEquals("/sdcard/DCIM/a.jpg", FileUtils.getPath(app, Uri.fromFile(new File("/sdcard/DCIM/a.jpg"))));
        assertEquals(MediaData.PATH, FileUtils.getPath(app, Uri.parse("content://test.media/images/7")));
        // No provider owns this authority, so getPath returns null instead of throwing.
        assertNull(FileUtils.getPath(app, Uri.parse("content://nobody.here/images/7")));
    }

    /** A media store answering every query with one row whose _data is PATH. */
    public static class MediaData extends ContentProvider {
        static final String PATH = "/storage/emulated/0/DCIM/picked.jpg";

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has only the DATA column and one row, whatever projection, selection or
            // sort the caller passes.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{PATH});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
