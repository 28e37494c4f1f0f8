/*
 * Robolectric tests for the screen shown after a save. Most tests build the intent the filter
 * screen would send, using the app's own save helpers to write a temporary copy and a gallery
 * copy, then start the screen and check what it shows, what it starts and which result it sets.
 * Two tests chain a real filter screen to it and feed the finish screen's result back through
 * receiveResult to check how the filter screen reacts. The last test checks the banner and the
 * interstitial.
 */
package com.garvonix.akicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonix.akicamera.activity.FilterActivity;
import com.garvonix.akicamera.activity.FinishActivity;
import com.garvonix.akicamera.util.ArchiveUtils;
import com.garvonix.akicamera.util.ImageUtils;
import com.garvonix.akicamera.util.Settings;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Finish screen: the saved photo, sharing, the two ways back and its ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // reset runs before the application is fetched or any file is written, so the store,
        // executor and storage folders start fresh.
        AppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The intent the filter screen sends, its two files written by the app's own save code. */
    private Intent finishIntent(int width, int height, int color) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // assertNotNull guards the gallery save, so no intent is ever built without a gallery
        // copy.
        String gallery = ArchiveUtils.saveBitmapToPhone(app, photo, true);
        assertNotNull(gallery);
        // The temporary copy goes in as a URI string and the gallery copy as the returned string;
        // the share tests parse the latter back into a Uri to compare streams.
        return new Intent(app, FinishActivity.class)
                .putExtra("imageTemporal", ImageUtils.saveBitmapToPhone(app, photo).toString())
                .putExtra("imageFileGalery", gallery);
    }

    private FinishActivity startFinish(Intent intent) {
        return AppTestSupport.start(FinishActivity.class, intent).get();
    }

    @Test
    public void showsSavedPhotoWithSavedTextAndLanguageButtons() {
        FinishActivity english = startFinish(finishIntent(200, 150, Color.rgb(30, 160, 60)));
        Bitmap photo = AppTestSupport.shown(english, R.id.finishImageViewer);
        // The shown bitmap must keep the saved 200x150 size, and its middle pixel must keep the
        // saved colour.
        assertEquals(200, photo.getWidth());
        assertEquals(150, photo.getHeight());
        AppTestSupport.assertNear(Color.rgb(30, 160, 60), photo.getPixel(100, 75));
        assertEquals("Photo saved in your gallery",
                ((TextView) english.findViewById(R.id.saveText)).getText().toString());

        // The language is switched before the second start, so the save text and both button
        // drawables must follow it.
        Settings.saveLanguage(app, Settings.LANG_JAPANESE);
        FinishActivity japanese = startFinish(finishIntent(60, 90, Color.BLUE));
        assertEquals("写真をギャラリーに保存しました",
                ((TextView) japanese.findViewById(R.id.saveText)).getText().toString());
        assertEquals(R.drawable.button_backmenu_jap, shadowOf(
                japanese.findViewById(R.id.finishButtonBackToMain).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.button_share_jap, shadowOf(
                japanese.findViewById(R.id.finishButtonLine).getBackground()).getCreatedFromResId());
    }

    @Test
    public void shareOpensChooserWithSavedImage() {
        Intent intent = finishIntent(80, 80, Color.RED);
        FinishActivity finish = startFinish(intent);
        finish.findViewById(R.id.finishButtonLine).performClick();

        // Share must start a chooser that wraps an ACTION_SEND of type image/jpeg, whose stream is
        // the gallery URI and not the temporary file.
        Intent chooser = shadowOf(finish).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(intent.getStringExtra("imageFileGalery")),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Without the temporal image extra, share still opens the chooser. */
    @Test
    public void shareWithoutTemporalImageOpensChooser() {
        Intent intent = finishIntent(80, 80, Color.RED);
        // With imageTemporal removed only the gallery URI remains, and the chooser must still
        // carry it as the stream.
        intent.removeExtra("imageTemporal");
        FinishActivity finish = startFinish(intent);
        finish.findViewById(R.id.finishButtonLine).performClick();

        Intent chooser = shadowOf(finish).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse(intent.getStringExtra("imageFileGalery")),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Filter screen on a 400x300 photo, after one save: returns it and the FinishActivity intent it sent. */
    private FilterActivity filterScreenAfterSave(ShadowActivity.IntentForResult[] sent) throws Exception {
        Intent open = new Intent(app, FilterActivity.class).putExtra("imageFilePath",
                AppTestSupport.photo("photo.jpg", 400, 300, Color.rgb(40, 120, 200)).getAbsolutePath());
        FilterActivity filter = AppTestSupport.start(FilterActivity.class, open).get();
        filter.findViewById(R.id.buttonSave).performClick();
        AppTestSupport.idle();
        // The request code 1 and the target class are asserted so that the tests below can feed
        // the result back for the same request.
        sent[0] = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(1, sent[0].requestCode);
        assertEquals(FinishActivity.class.getName(), sent[0].intent.getComponent().getClassName());
        return filter;
    }

    /** Back to the main screen, by button or Back key, closes the filter screen too. */
    @Test
    public void backToMainClosesFilterScreenToo() throws Exception {
        FinishActivity byKey = startFinish(finishIntent(50, 50, Color.GRAY));
        // The Back key goes through dispatchKeyEvent, as a real key press would, and must finish
        // the screen with BACK_TO_MAIN_ACTIVITY.
        byKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(byKey.isFinishing());
        assertEquals(FinishActivity.BACK_TO_MAIN_ACTIVITY, shadowOf(byKey).getResultCode());

        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        FilterActivity filter = filterScreenAfterSave(sent);
        FinishActivity finish = startFinish(sent[0].intent);
        finish.findViewById(R.id.finishButtonBackToMain).performClick();
        assertTrue(finish.isFinishing());
        // The button must set 6666 as the result code, which is the code passed back to the filter
        // screen below.
        assertEquals(6666, shadowOf(finish).getResultCode());

        // receiveResult delivers the finish screen's code to the filter screen, which must then
        // finish too, with 1234.
        shadowOf(filter).receiveResult(sent[0].intent, shadowOf(finish).getResultCode(), null);
        assertTrue(filter.isFinishing());
        assertEquals(1234, shadowOf(filter).getResultCode());
    }

    /** Back to the filters keeps editing: frame, filter and saving again still work. */
    @Test
    public void backToFiltersKeepsEditing() throws Exception {
        Settings.saveProVer(app, true);
        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        FilterActivity filter = filterScreenAfterSave(sent);
        FinishActivity finish = startFinish(sent[0].intent);
        finish.findViewById(R.id.finishButtonBack).performClick();
        assertTrue(finish.isFinishing());
        // Going back to the filters must finish with RESULT_CANCELED, and the filter screen must
        // stay open after receiving it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(finish).getResultCode());

        shadowOf(filter).receiveResult(sent[0].intent, shadowOf(finish).getResultCode(), null);
        assertFalse(filter.isFinishing());

        // The copy freezes the shown pixels, so the comparison after the click is against this
        // state and not against whatever the view shows later.
        Bitmap before = AppTestSupport.shown(filter, R.id.filterImage).copy(Bitmap.Config.ARGB_8888, false);
        ((ViewGroup) filter.findViewById(R.id.filterListLayout)).getChildAt(1).performClick();
        AppTestSupport.idle();
        Bitmap framed = AppTestSupport.shown(filter, R.id.filterImage).copy(Bitmap.Config.ARGB_8888, false);
        // The frame must still change the photo after the return from the finish screen.
        assertFalse(before.sameAs(framed));

        ((ViewGroup) filter.findViewById(R.id.subFilterListLayout)).getChildAt(1).performClick();
        AppTestSupport.idle();
        // A filter applied after the frame must change the photo again.
        assertFalse(framed.sameAs(AppTestSupport.shown(filter, R.id.filterImage)));

        filter.findViewById(R.id.buttonSave).performClick();
        AppTestSupport.idle();
        // A second save must again start the finish screen for a result, so saving still works
        // after coming back.
        ShadowActivity.IntentForResult again = shadowOf(filter).getNextStartedActivityForResult();
        assertNotNull(again);
        assertEquals(FinishActivity.class.getName(), again.intent.getComponent().getClassName());
    }

    /** One banner, and the interstitial is reloaded after a close. */
    @Test
    public void showsBannerAndReloadsInterstitialAfterClose() {
        FinishActivity finish = startFinish(finishIntent(50, 50, Color.GRAY));
        ViewGroup banners = finish.findViewById(R.id.bannerContainer);
        // Exactly one child, and it must be the IronSource banner layout, so the banner is added
        // once.
        assertEquals(1, banners.getChildCount());
        assertTrue(banners.getChildAt(0) instanceof IronSourceBannerLayout);

        // The count is read first, so the check holds no matter how many interstitials earlier
        // calls showed.
        int shown = IronSource.getInterstitialShownCount();
        IronSource.showInterstitial();
        assertEquals(shown + 1, IronSource.getInterstitialShownCount());
        // After being shown, the interstitial must be ready again, which means it was loaded once
        // more.
        assertTrue(IronSource.isInterstitialReady());
    }
}
