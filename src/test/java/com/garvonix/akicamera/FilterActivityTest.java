/*
 * Robolectric tests for the photo editing screen and the helpers behind it, run with native
 * graphics so that bitmaps hold real pixels. Each test resets the shared device state, writes a
 * photo to the cache folder and opens the screen with the intent extras it reads. It then drives
 * the screen by clicking views and idling the main looper, so background work has posted its
 * result before the shown bitmap is read. The last tests call the frame, sprite and loading
 * helpers directly to fix their sizing and selection rules with worked numbers.
 */
package com.garvonix.akicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonix.akicamera.activity.FilterActivity;
import com.garvonix.akicamera.activity.FinishActivity;
import com.garvonix.akicamera.activity.views.BuyDialog;
import com.garvonix.akicamera.filter.FilterExecute;
import com.garvonix.akicamera.filter.util.FilterListXmlObject;
import com.garvonix.akicamera.filter.util.FilterProcessUtil;
import com.garvonix.akicamera.filter.util.PhotoLoadUtils;
import com.garvonix.akicamera.util.ImageUtils;
import com.garvonix.akicamera.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Native graphics mode makes bitmaps hold real pixel data, which every getPixel, sameAs and
 * compress call below depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

    /**
     * An opaque solid colour for the test photos, so after JPEG compression any pixel can stand
     * for the whole image, within assertNear's tolerance.
     */
    private static final int BLUE = 0xFF3070C0;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Without this reset, the store state, AsyncTask executor, Pictures folder and
        // FileProvider roots would carry over from the previous test.
        AppTestSupport.reset();
    }

    // The photo turned and fitted, both lists with their language's icons, paid entries marked.
    @Test
    public void openShowsTurnedPhotoAndListsWithLanguageIconsAndPaidMarks() throws Exception {
        // A 400x300 landscape photo; the checks below expect the screen to show it upright, taller
        // than it is wide.
        File photo = AppTestSupport.photo("land.jpg", 400, 300, BLUE);
        // Language 1 must pick the esp icon folders, as the first two checkList calls require.
        Settings.saveLanguage(app, 1);
        FilterActivity spanish = open(photo);
        Bitmap shown = shown(spanish);
        // The photo is fitted to the display width, and turning 400x300 gives a 3:4 portrait, so
        // the height must be the width times 4/3, within 2 pixels for rounding: a 480-wide display
        // gives 640.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
        assertTrue(shown.getHeight() > shown.getWidth());
        assertEquals(shown.getWidth() * 4 / 3, shown.getHeight(), 2);
        // Two corners and the centre are sampled, so a crop, border or offset would show up as a
        // colour other than BLUE.
        for (int[] p : new int[][] {{2, 2}, {shown.getWidth() / 2, shown.getHeight() / 2},
                {shown.getWidth() - 3, shown.getHeight() - 3}}) {
            AppTestSupport.assertNear(BLUE, shown.getPixel(p[0], p[1]));
        }
        // The frame list must have 26 entries and the filter list 24, each matching its raw XML
        // file; with pro off, paid entries must carry the marked background.
        checkList(spanish, R.id.filterListLayout, R.raw.filters_list, "filter/frames/", 26, "esp", false);
        checkList(spanish, R.id.subFilterListLayout, R.raw.subfilter_1, "filter/filter/", 24, "esp", false);

        // The second open has to pick up the new language and the pro flag, so both are checked
        // again on a fresh screen.
        Settings.saveLanguage(app, 2);
        Settings.saveProVer(app, true);
        FilterActivity englishPro = open(photo);
        checkList(englishPro, R.id.filterListLayout, R.raw.filters_list, "filter/frames/", 26, "eng", true);
        checkList(englishPro, R.id.subFilterListLayout, R.raw.subfilter_1, "filter/filter/", 24, "eng", true);
    }

    // A file that is no image -> toast 71, result 1234, screen closing.
    @Test
    public void openUnreadableImageShowsToast71AndLeaves() throws Exception {
        // textFile has a .jpg name but holds text, so only decoding the content can reject it.
        FilterActivity screen = open(textFile());
        assertEquals("The photo could not be opened", ShadowToast.getTextOfLatestToast());
        // 1234 is the result code the screen sets when it leaves; the back test expects the same
        // value.
        assertEquals(1234, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    // Every filter changes the photo, entry 0 restores it, the same entry twice doubles it.
    @Test
    public void filtersRedrawPhotoNoneRestoresAndSecondClickDoubles() throws Exception {
        // Pro is switched on so that paid filters are applied instead of opening the buy dialog.
        Settings.saveProVer(app, true);
        FilterActivity screen = open(AppTestSupport.photo("f.jpg", 400, 300, BLUE));
        ViewGroup list = screen.findViewById(R.id.subFilterListLayout);
        Bitmap plain = shown(screen);
        // Entries 1 to 23 are every filter after entry 0; each result is compared only with the
        // plain photo, not with the one shown before it.
        for (int i = 1; i <= 23; i++) {
            assertFalse("filter " + i, click(list.getChildAt(i), screen).sameAs(plain));
        }
        // sameAs needs exact equality, so entry 0 must bring back the first shown bitmap pixel for
        // pixel.
        assertTrue(click(list.getChildAt(0), screen).sameAs(plain));

        // Entry 16 is grey scale. Twice: filter 1's sprites are drawn first, then all turned grey;
        // a third click goes back to the single filter.
        Bitmap once = click(list.getChildAt(16), screen);
        Bitmap twice = click(list.getChildAt(16), screen);
        assertFalse(twice.sameAs(once));
        // Reads every pixel into one array of width times height ints; a 1080x1440 view, for
        // example, gives 1,555,200 entries.
        int[] px = new int[twice.getWidth() * twice.getHeight()];
        twice.getPixels(px, 0, twice.getWidth(), 0, 0, twice.getWidth(), twice.getHeight());
        // Grey means equal red, green and blue in every pixel; the hex value of the failing pixel
        // becomes the assertion message.
        for (int c : px) {
            assertTrue(Integer.toHexString(c), Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        }
        // A third click must match the single click exactly, so the doubled state switches back
        // instead of stacking again.
        assertTrue(click(list.getChildAt(16), screen).sameAs(once));
    }

    // Each frame is drawn over the filtered photo: the border takes the frame's colour,
    // the middle keeps the filtered photo.
    @Test
    public void framesDrawOverFilteredPhoto() throws Exception {
        Settings.saveProVer(app, true);
        FilterActivity screen = open(AppTestSupport.photo("fr.jpg", 400, 300, BLUE));
        ViewGroup frames = screen.findViewById(R.id.filterListLayout);
        // Grey scale is applied first, so each frame is tested over a filtered photo, and the
        // middle pixel records what the frames must leave alone.
        Bitmap grey = click(((ViewGroup) screen.findViewById(R.id.subFilterListLayout)).getChildAt(16), screen);
        int middle = grey.getPixel(grey.getWidth() / 2, grey.getHeight() / 2);
        Set<Integer> borders = new HashSet<>();
        // Frames 1 to 25 of the 26-entry list are clicked in turn, and after each one the middle
        // must still equal the grey photo's middle.
        for (int i = 1; i <= 25; i++) {
            Bitmap framed = click(frames.getChildAt(i), screen);
            assertEquals(grey.getWidth(), framed.getWidth());
            assertEquals(grey.getHeight(), framed.getHeight());
            assertEquals("frame " + i, middle, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
            // Pixel (1,1) lies in the border: it must differ from the grey photo at that spot and
            // be fully opaque.
            int border = framed.getPixel(1, 1);
            assertNotEquals("frame " + i, grey.getPixel(1, 1), border);
            assertEquals(255, Color.alpha(border));
            borders.add(border);
        }
        // 25 distinct border colours means that no two frames give the same corner pixel.
        assertEquals(25, borders.size());
    }

    // The flip buttons turn the photo over and their icons show which one is on.
    @Test
    public void flipButtonsFlipPhotoAndShowState() throws Exception {
        // Four distinct opaque colours, one per quadrant, so any mirroring shows up as quadrants
        // swapping colours.
        int tl = 0xFF00C000, tr = 0xFF0000C0, bl = 0xFFC0C000, br = 0xFF00C0C0;
        File photo = new File(app.getCacheDir(), "quad.png");
        // The photo is already portrait, and the first check expects the quadrants where they were
        // drawn, so the screen must not turn it.
        Bitmap quad = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(quad);
        Paint paint = new Paint();
        int[] colours = {tl, tr, bl, br};
        for (int q = 0; q < 4; q++) {
            paint.setColor(colours[q]);
            // q % 2 picks the column and q / 2 the row: q = 3 gives x 150 to 300 and y 200 to 400,
            // the bottom-right quadrant.
            canvas.drawRect(q % 2 * 150, q / 2 * 200, q % 2 * 150 + 150, q / 2 * 200 + 200, paint);
        }
        // PNG keeps the quadrant colours exact, unlike the JPEG photos used in the other tests.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            quad.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FilterActivity screen = open(photo);
        assertQuadrants(shown(screen), tl, tr, bl, br);

        // The horizontal flip swaps left and right, and only the horizontal button then shows its
        // selected icon.
        click(screen.findViewById(R.id.flipHorizontal), screen);
        assertQuadrants(shown(screen), tr, tl, br, bl);
        assertIcons(screen, R.drawable.button_flip_no, R.drawable.flip_horizontal_s, R.drawable.button_flip_vertical);

        // The expected layout is a pure vertical flip of the original, not both flips together, so
        // each button sets its own flip state and does not add to the last one.
        click(screen.findViewById(R.id.flipVertical), screen);
        assertQuadrants(shown(screen), bl, br, tl, tr);
        assertIcons(screen, R.drawable.button_flip_no, R.drawable.button_flip_horizontal, R.drawable.flip_vertical_s);

        // Normal must restore the layout as drawn and mark only its own icon as selected.
        click(screen.findViewById(R.id.flipNormal), screen);
        assertQuadrants(shown(screen), tl, tr, bl, br);
        assertIcons(screen, R.drawable.flip_no_s, R.drawable.button_flip_horizontal, R.drawable.button_flip_vertical);
    }

    // Tapping the photo hides the menus, the menu button shows them again.
    @Test
    public void tapPhotoHidesMenusAndMenuButtonShowsThem() throws Exception {
        Settings.saveLanguage(app, 2);
        FilterActivity screen = open(AppTestSupport.photo("m.jpg", 400, 300, BLUE));
        int[] menus = {R.id.layoutMenu, R.id.layoutMenuLateral, R.id.layoutTopMenu};
        // GONE, not INVISIBLE, is expected, so the hidden menus also give up their layout space.
        screen.findViewById(R.id.filterImage).performClick();
        for (int id : menus) assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        assertEquals(R.drawable.button_menu_disabled, resId(screen.findViewById(R.id.buttonMenu).getBackground()));

        screen.findViewById(R.id.buttonMenu).performClick();
        for (int id : menus) assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        assertEquals(R.drawable.button_menu_active, resId(screen.findViewById(R.id.buttonMenu).getBackground()));
    }

    // A paid filter or frame without pro opens the buy dialog and leaves the photo alone.
    @Test
    public void paidEntryWithoutProOpensBuyDialogAndChangesNothing() throws Exception {
        FilterActivity screen = open(AppTestSupport.photo("p.jpg", 400, 300, BLUE));
        Bitmap before = shown(screen);
        // No pro is set in this test, so filter entry 19 and frame entry 16 must be paid entries
        // for the dialog to appear.
        View[] paid = {((ViewGroup) screen.findViewById(R.id.subFilterListLayout)).getChildAt(19),
                ((ViewGroup) screen.findViewById(R.id.filterListLayout)).getChildAt(16)};
        for (View entry : paid) {
            Bitmap after = click(entry, screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof BuyDialog);
            assertTrue(dialog.isShowing());
            assertEquals("Akicamera Pro", ((TextView) dialog.findViewById(R.id.buyDialogTitle)).getText().toString());
            // The photo stays unchanged, so a paid entry without pro must stop at the dialog and
            // apply nothing.
            assertTrue(after.sameAs(before));
            dialog.dismiss();
        }
    }

    // Save writes the framed photo to Pictures, announces it and opens the finish screen.
    @Test
    public void saveWritesPictureAndOpensFinishScreen() throws Exception {
        FilterActivity screen = open(AppTestSupport.photo("s.jpg", 400, 300, BLUE));
        // Frame 1 is applied so that the saved file can be told apart from the plain photo at its
        // border.
        Bitmap framed = click(((ViewGroup) screen.findViewById(R.id.filterListLayout)).getChildAt(1), screen);
        // reset pointed this at the Pictures folder under external storage, and it is read before
        // saving to know where the file should land.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        click(screen.findViewById(R.id.buttonSave), screen);

        // The name filter picks out only the app's files; exactly one means a single save writes a
        // single file.
        File[] saved = pictures.listFiles((dir, name) -> name.startsWith("AkiCamera_") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(4, in.read(head));
        }
        // Latin-1 maps each byte to the char with the same value, so the first two bytes must be
        // FF D8, the JPEG start marker.
        assertEquals("\u00ff\u00d8", new String(head, 0, 2, "ISO-8859-1"));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        // The file must keep the shown bitmap's full size; pixels are compared with a tolerance
        // because JPEG is lossy.
        assertEquals(framed.getWidth(), file.getWidth());
        assertEquals(framed.getHeight(), file.getHeight());
        AppTestSupport.assertNear(framed.getPixel(1, 1), file.getPixel(1, 1));
        AppTestSupport.assertNear(framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2),
                file.getPixel(file.getWidth() / 2, file.getHeight() / 2));
        // The media scanner broadcast must carry the saved file's own file URI as its data.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved[0]).equals(i.getData())));

        // The finish screen must get a readable temporary file path and a content URI under the
        // app's FileProvider authority whose path ends with the saved file name.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(Uri.parse(next.getStringExtra("imageTemporal")).getPath()).isFile());
        Uri galery = Uri.parse(next.getStringExtra("imageFileGalery"));
        assertEquals("content", galery.getScheme());
        assertEquals("com.garvonix.akicamera.provider", galery.getAuthority());
        assertTrue(galery.getPath().endsWith(saved[0].getName()));
    }

    // After a filter and then entry 0, Save writes the plain photo that is shown.
    @Test
    public void saveAfterFilterThenNoneWritesPlainPhoto() throws Exception {
        Settings.saveProVer(app, true);
        FilterActivity screen = open(AppTestSupport.photo("n.jpg", 400, 300, BLUE));
        ViewGroup list = screen.findViewById(R.id.subFilterListLayout);
        // Filter 12 is applied and then undone with entry 0, so the file must hold the plain photo
        // that is shown at the moment Save is pressed.
        click(list.getChildAt(12), screen);
        Bitmap plain = click(list.getChildAt(0), screen);
        click(screen.findViewById(R.id.buttonSave), screen);
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("AkiCamera_"));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        AppTestSupport.assertNear(plain.getPixel(plain.getWidth() / 2, plain.getHeight() / 2),
                file.getPixel(file.getWidth() / 2, file.getHeight() / 2));
    }

    // Save failing: Pictures can't take the file -> toast 70 and no finish screen.
    @Test
    public void saveFailureShowsToast70() throws Exception {
        File storage = new File(app.getCacheDir(), "broken");
        storage.mkdirs();
        // A plain file named Pictures under the new storage root takes the folder's place, so
        // writing the photo there fails.
        assertTrue(new File(storage, Environment.DIRECTORY_PICTURES).createNewFile());
        // This replaces, for this test only, the path that reset set, and it must happen before
        // the screen opens.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        FilterActivity screen = open(AppTestSupport.photo("sf.jpg", 400, 300, BLUE));
        click(screen.findViewById(R.id.buttonSave), screen);
        assertEquals("The photo could not be saved", ShadowToast.getTextOfLatestToast());
        // No started activity means a failed save never goes on to the finish screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // Back key or back button asks; "Stay" keeps the screen, "Yes" leaves with 1234.
    @Test
    public void backAsksThenStaysOrLeaves() throws Exception {
        FilterActivity screen = open(AppTestSupport.photo("b.jpg", 400, 300, BLUE));
        // onKeyDown must return true, meaning Back is consumed, and show the confirm dialog
        // instead of finishing.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Go back to the main screen? Changes will be lost", shadow.getTitle().toString());
        assertEquals("Yes, go back", shadow.getItems()[0].toString());
        assertEquals("Stay", shadow.getItems()[1].toString());
        // Item 1 is Stay; idling lets the dismissal run before the checks.
        shadow.clickOnItem(1);
        AppTestSupport.idle();
        assertFalse(screen.isFinishing());
        assertFalse(dialog.isShowing());

        // The on-screen back button must build a new dialog; the first one is already dismissed.
        screen.findViewById(R.id.buttonBack).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(dialog, again);
        shadowOf(again).clickOnItem(0);
        AppTestSupport.idle();
        assertEquals(1234, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    // Rule: the frame texture is the _c, _l or _e variant by the photo's height/width ratio.
    @Test
    public void frameTextureChosenByAspectRatio() {
        // FilterExecute is built on the application context with no screen, so frame selection is
        // tested on its own.
        FilterExecute execute = new FilterExecute(app);
        String[] variants = {"filter/frames/aki1_c.png", "filter/frames/aki1_l.png", "filter/frames/aki1_e.png"};
        // Height over width: 220/200 = 1.1, 300/200 = 1.5 and 360/200 = 1.8, and each ratio must
        // select the variant at the same index: _c, _l and _e in turn.
        int[][] sizes = {{200, 220}, {200, 300}, {200, 360}}; // ratios 1.1, 1.5, 1.8
        for (int s = 0; s < sizes.length; s++) {
            Bitmap photo = Bitmap.createBitmap(sizes[s][0], sizes[s][1], Bitmap.Config.ARGB_8888);
            photo.eraseColor(BLUE);
            Bitmap result = execute.executeFrame(photo, 1);
            for (int v = 0; v < variants.length; v++) {
                // Each candidate is rebuilt by hand by scaling its texture to the photo size and
                // drawing it over a copy; sameAs must be true only where v equals s.
                Bitmap expected = photo.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap texture = ImageUtils.getBitmapFromAssets(app, variants[v]);
                new Canvas(expected).drawBitmap(Bitmap.createScaledBitmap(texture, photo.getWidth(), photo.getHeight(), true), 0, 0, null);
                assertEquals("ratio " + s + " vs " + variants[v], v == s, result.sameAs(expected));
            }
        }
    }

    // Rule: drawRandomSprite draws as many sprites as asked, so none for a count of 0.
    @Test
    public void randomSpriteCountZeroDrawsNothing() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        Bitmap before = photo.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap sprite = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        sprite.eraseColor(Color.RED);
        // With a count of 0 and -1 passed for the other numeric arguments, the returned bitmap
        // must equal the untouched copy.
        assertTrue(FilterProcessUtil.drawRandomSprite(photo, sprite, 0, -1, -1, -1, -1, false).sameAs(before));
    }

    // Rule: loading caps the longer side at 650 and enlarges small photos to 640; the sample size
    // is the smaller rounded ratio; a non-image is not valid.
    @Test
    public void imageSizingAndSampling() throws Exception {
        File big = AppTestSupport.photo("big.jpg", 1300, 650, BLUE);
        // 1300x650: the longer side is capped at 650, which halves both sides to 650x325 and keeps
        // the 2:1 ratio.
        Bitmap capped = PhotoLoadUtils.loadImage(big.getPath(), 1300, 650);
        assertEquals(650, capped.getWidth());
        assertEquals(325, capped.getHeight());
        File small = AppTestSupport.photo("small.jpg", 320, 240, BLUE);
        // 320x240 is enlarged until the longer side is 640, which doubles both sides to 640x480.
        Bitmap enlarged = PhotoLoadUtils.loadImage(small.getPath(), 320, 240);
        assertEquals(640, enlarged.getWidth());
        assertEquals(480, enlarged.getHeight());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 3500;
        options.outHeight = 2600;
        // 3500/1000 rounds to 4 and 2600/1000 rounds to 3; the smaller of the two, 3, is the
        // sample size.
        assertEquals(3, PhotoLoadUtils.calculateInSampleSize(options, 1000, 1000));
        options.outWidth = 800;
        options.outHeight = 600;
        // 800x600 already fits within 1000x1000, so both ratios round to 1 and no subsampling
        // happens.
        assertEquals(1, PhotoLoadUtils.calculateInSampleSize(options, 1000, 1000));

        assertFalse(PhotoLoadUtils.isValidaImage(textFile().getPath()));
        assertTrue(PhotoLoadUtils.isValidaImage(big.getPath()));
    }

    private File textFile() throws Exception {
        File text = new File(app.getCacheDir(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        return text;
    }

    private static FilterActivity open(File photo) {
        // The photo path goes in as imageFilePath; every test here opens the screen with
        // fromCamera set to false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra("imageFilePath", photo.getPath()).putExtra("fromCamera", false);
        // start runs the whole lifecycle and idles, so the photo is loaded and shown by the time
        // this returns.
        return AppTestSupport.start(FilterActivity.class, intent).get();
    }

    private static Bitmap shown(FilterActivity screen) {
        return AppTestSupport.shown(screen, R.id.filterImage);
    }

    /** Clicks a view, lets the work it starts finish and returns the photo then shown. */
    private static Bitmap click(View view, FilterActivity screen) {
        // performClick returns true only when a click listener ran, so a view without a listener
        // fails here instead of passing silently.
        assertTrue(view.performClick());
        // Idling runs the work posted to the main thread, such as AsyncTask results, before the
        // shown bitmap is read.
        AppTestSupport.idle();
        return shown(screen);
    }

    private void checkList(FilterActivity screen, int layout, int listRes, String folder, int count,
            String lang, boolean pro) {
        ViewGroup list = screen.findViewById(layout);
        // The same raw XML supplies the icon file names and free flags that the shown entries are
        // checked against.
        FilterListXmlObject entries = new FilterListXmlObject(app.getResources().openRawResource(listRes));
        assertEquals(count, list.getChildCount());
        assertEquals(count, entries.size());
        // Each icon must match its own language's folder and differ from the other language's,
        // which shows the folder was chosen by language and not just by file name.
        String other = lang.equals("esp") ? "eng" : "esp";
        for (int i = 0; i < count; i++) {
            ViewGroup entry = (ViewGroup) list.getChildAt(i);
            Bitmap icon = ((BitmapDrawable) ((ImageView) entry.getChildAt(0)).getDrawable()).getBitmap();
            assertTrue(icon.sameAs(ImageUtils.getBitmapFromAssets(app, folder + lang + "/" + entries.getObjectImage(i))));
            assertFalse(icon.sameAs(ImageUtils.getBitmapFromAssets(app, folder + other + "/" + entries.getObjectImage(i))));
            // A null background counts as unmarked; otherwise only the nopaid selected drawable
            // counts as a paid mark.
            boolean marked = entry.getBackground() != null
                    && resId(entry.getBackground()) == R.drawable.filter_button_background_rectangle_frame_selected_nopaid;
            // An entry must be marked exactly when pro is off and the entry is not free.
            assertEquals("entry " + i, !pro && !entries.isObjectFree(i), marked);
        }
    }

    private static int resId(Drawable drawable) {
        // Robolectric records the resource id a drawable was created from, so icons and
        // backgrounds can be compared by id instead of by pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void assertIcons(FilterActivity screen, int normal, int horizontal, int vertical) {
        assertEquals(normal, resId(((ImageView) screen.findViewById(R.id.flipNormal)).getDrawable()));
        assertEquals(horizontal, resId(((ImageView) screen.findViewById(R.id.flipHorizontal)).getDrawable()));
        assertEquals(vertical, resId(((ImageView) screen.findViewById(R.id.flipVertical)).getDrawable()));
    }

    private static void assertQuadrants(Bitmap b, int tl, int tr, int bl, int br) {
        // Samples the centre of each quadrant, a quarter in from the edges, away from the colour
        // borders where scaling blends pixels.
        int w = b.getWidth(), h = b.getHeight();
        AppTestSupport.assertNear(tl, b.getPixel(w / 4, h / 4));
        AppTestSupport.assertNear(tr, b.getPixel(3 * w / 4, h / 4));
        AppTestSupport.assertNear(bl, b.getPixel(w / 4, 3 * h / 4));
        AppTestSupport.assertNear(br, b.getPixel(3 * w / 4, 3 * h / 4));
    }
}
