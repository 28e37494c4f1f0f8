package com.garvonix.akicamera.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonix.akicamera.R;
import com.garvonix.akicamera.util.Language;
import com.garvonix.akicamera.util.Log;
import com.garvonix.akicamera.util.Settings;
import com.garvonix.akicamera.util.ShareUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Final activity of the edition process.
 * If the activity receives the "imageTemporal" parameter it fills the ImageViewer with that image
 * It also contains an option to share the image
 */
public class FinishActivity extends AbstractActivity {

    //Constant values
    private static final int TIEMPO_CARGA_ESPERA = 0;

    // final activity result code
    public static int BACK_TO_MAIN_ACTIVITY = 6666;

    //The directory where is stored the temporal photo
    public static final String TEMPORAL_PHOTO_DIR = "/akicamera";

    // The name of the temporal taken photo
    public static final String TEMP_PHOTO_FILE = TEMPORAL_PHOTO_DIR + "/fcTmpPhoto.png";

    //True while a dialog is shown
    private boolean isShowDialog = false;
    private Context mContext;

    // reference to the photo file
    private Uri imageFileName;

    // if pro version
    public boolean isProv = false;

    //Loaded complete view
    public boolean appLoaded = false;

    /**
     * The empty default keeps Uri.parse in shareImage from receiving null when
     * imageFileGalery is absent.
     */
    private String imageFileNameUri = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IronSource.loadInterstitial();
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        Log.d("FinishActivity: onCreate");

        // Configura la ventana
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must stay after requestWindowFeature, because window features requested once content is
        // set throw an exception.
        setContentView(R.layout.finishactivity);

        isProv = Settings.isProVer(this);

        // Needs the layout from setContentView and the language loaded by super.onCreate.
        makeHeavyLoad();

        googleAnalytics.trackPage(getApplication(), this.getClass().getSimpleName());

        mContext = this;

        // Reloads after every close and every load or show failure, so an ad stays queued. Failed
        // loads retry immediately with no limit.
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when Interstitial Ad is ready to be shown after load function was called.
             */

            @Override
            public void onInterstitialAdReady() {
                Log.e("Interstitial: load OK");
            }

            /**
             * Invoked when Interstitial Ad fails to load.
             * @param ironSourceError - An object which represents the reason of the load failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.e("Interstitial ERROR: load failed: "+ironSourceError.getErrorMessage());
                IronSource.loadInterstitial();
            }
            
            /**
             * Invoked when the Interstitial is Closed.
             */
            @Override
            public void onInterstitialAdClosed() {
                IronSource.loadInterstitial();
            }

            /**
             * Invoked when Interstitial Ad could not be showed.
             * @param ironSourceError - An object which represents the reason of showInterstitial failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                Log.e("Interstitial ERROR: show failed: "+ironSourceError.getErrorMessage());
                IronSource.loadInterstitial();
            }

            /**
             * Invoked when the user clicks on the interstitial ad
             */
            @Override
            public void onInterstitialAdClicked() {}

            /**
             * Invoked when the ad is opened
             */
            @Override
            public void onInterstitialAdOpened() {}

            /**
             * Invoked when the ad is shown successfully
             */
            @Override
            public void onInterstitialAdShowSucceeded() {}
        });

        IronSource.loadInterstitial();

    }

    @Override
    protected void onDestroy() {
        Log.d("FinishActivity: onDestroy");
        if (googleAnalytics != null){
            googleAnalytics.sendData();
        }
        super.onDestroy();
    }

    /**
     * Called when a window focus changed.
     *
     * @param hasFocus
     *            A flag.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // Requests a collection on every focus gain or loss until the activity is destroyed.
        if (!isDestroy){
            System.gc();
        }
    }

    /**
     * Billing system activity result handler
     *
     * @param requestCode Request code
     * @param resultCode Return code
     * @param data Intent associated
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("FINISH ACTIVITY: onActivityResult(" + requestCode + ","
                + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (billing != null && billing.handleActivityResult(requestCode, resultCode, data)) {
            Log.d("onActivityResult handled by IABUtil.");
            return;
        }
        // not handled by billing, so handle it ourselves
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPub(){
        createPublicity(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        isProv = Settings.isProVer(this);
        // makeHeavyLoad already shows a banner in onCreate. createPublicity destroys the previous
        // one first, so the first resume replaces it rather than adding a second.
        showPub();
    }


    private void makeHeavyLoad(){
        appLoaded = true;
        showPub();

        //Button association
        associateButtons();
        //Repaint language associated
        repaintLanguage();

        //Image viewer
        ImageView imageViewer = (ImageView) findViewById(R.id.finishImageViewer);

        // we receive the photo's path
        if (getIntent().hasExtra("imageTemporal")) {
            imageFileName = Uri.parse(getIntent().getStringExtra("imageTemporal"));
            try (InputStream in = getContentResolver().openInputStream(imageFileName)) {
                // decodeStream returns null for data it cannot decode, leaving the viewer empty. A
                // missing file is only printed.
                imageViewer.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (getIntent().hasExtra("imageFileGalery")) {
            imageFileNameUri = getIntent().getStringExtra("imageFileGalery");
        }
    }

    /**
     * Key down effect
     *
     * Back: return to the main window
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //ignore keys while a dialog is shown
        if (isShowDialog){
            // While a dialog is shown every key, including Back, is consumed.
            return true;
        }
        // default processing
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back skips the filter screen and returns straight to the main activity.
            backToMainActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back to filterActivity
     */
    private void backToFilterActivity(){
        destroyPublicity();
        // RESULT_CANCELED here versus BACK_TO_MAIN_ACTIVITY in backToMainActivity is how the
        // caller tells the two exits apart.
        setResult(RESULT_CANCELED);
        finish();
        // Called right after finish so the exit uses the right-slide animation instead of the
        // default.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Back to main activity
     */
    private void backToMainActivity(){
        destroyPublicity();
        setResult(BACK_TO_MAIN_ACTIVITY);
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     *  Share the photo over social networks
     */
    private void shareImage(){
        Log.e("ShareImage FILE: " + imageFileName);
        // Shares the imageFileGalery URI, not the displayed imageTemporal one. Without that extra
        // the URI is empty.
        ShareUtils.share(this, ShareUtils.APPS.ALL, Uri.parse(imageFileNameUri), "Choose");
    }


    /**
     * Screen button association
     */
    private void associateButtons(){

        /**
         * Button Back to menu filter activity
         */
        ((Button) findViewById(R.id.finishButtonBack)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backToFilterActivity();
            }
        });

        /**
         * Button back to Main Activity
         */
        ((Button) findViewById(R.id.finishButtonBackToMain)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backToMainActivity();
            }
        });

        /**
         * Button Send Social Network
         */
        ((Button) findViewById(R.id.finishButtonLine)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareImage();
            }
        });

    }


    /**
     * Show finish Dialog
     */
    private void showFinishDialog(){

        // Blocks a second dialog. The flag is reset by the dismiss listener, which also fires
        // after an item is picked.
        if (isShowDialog){
            return;
        }

        isShowDialog = true;
        final CharSequence[] items = {
                getCadena(Language.TEXT_M_SALIR_OK),
                 getCadena(Language.TEXT_M_SALIR_CANCEL)
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(FinishActivity.this);
        builder.setTitle(getCadena(Language.TEXT_M_SALIR_TITLE));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Only the first item closes the activity, with no result set; any other item just
                // dismisses the dialog.
                if (item == 0){
                    destroyPublicity();
                    FinishActivity.this.finish();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowDialog = false;


            }
        });
        alert.show();
    }

    /**
     * Repaint ImageButton language
     */
    private void repaintLanguage() {
        Button backMenu = (Button) findViewById(R.id.finishButtonBackToMain);
        Button sendSocial = (Button) findViewById(R.id.finishButtonLine);

        // 1: Spanish, 2: English, 3: Japanese, 4: Hindi
        if (language == Settings.LANG_SPANISH) {
            backMenu.setBackgroundResource(R.drawable.button_backmenu_esp);
            sendSocial.setBackgroundResource(R.drawable.button_share_esp);
        }
        if (language == Settings.LANG_ENGLISH) {
            backMenu.setBackgroundResource(R.drawable.button_backmenu_eng);
            sendSocial.setBackgroundResource(R.drawable.button_share_eng);
        }
        if (language == Settings.LANG_JAPANESE) {
            backMenu.setBackgroundResource(R.drawable.button_backmenu_jap);
            sendSocial.setBackgroundResource(R.drawable.button_share_jap);
        }
        if (language == Settings.LANG_HINDI) {
            backMenu.setBackgroundResource(R.drawable.button_backmenu_hin);
            sendSocial.setBackgroundResource(R.drawable.button_share_hin);
        }

        // Languages outside 1 to 4 leave the backgrounds from the layout; this text is set for
        // every language.
        final TextView saveText = (TextView) findViewById(R.id.saveText);
        saveText.setText(getCadena(Language.TEXT_M_FINISH_SAVED));
    }

}
