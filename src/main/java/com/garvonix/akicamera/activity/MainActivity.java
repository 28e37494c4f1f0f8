/*
 * Main screen of the photo app. On creation it lays out the screen, creates the app folder, starts
 * the ad SDK, checks permissions and opens an image shared from another app; makeHeavyLoad then
 * wires the buttons, shows a progress dialog and asks the billing helper whether the user owns the
 * pro item. The camera and gallery buttons start activities for a result, and onActivityResult
 * sends TAKE_PICTURE and SELECT_PICTURE results through resultImage, which resolves a path and
 * opens FilterActivity; other results go to the billing helper. State shared across methods:
 * isProv gates the interstitial and the buy button, isShowDialog keeps dialogs from stacking, and
 * currentPhotoPath is written before the camera starts and read when its result returns.
 */
package com.garvonix.akicamera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garvonix.akicamera.R;
import com.garvonix.akicamera.activity.views.BuyDialog;
import com.garvonix.akicamera.billing.BillingUtil;
import com.garvonix.akicamera.billing.util.IabHelper;
import com.garvonix.akicamera.billing.util.IabResult;
import com.garvonix.akicamera.billing.util.Inventory;
import com.garvonix.akicamera.filter.util.PhotoLoadUtils;
import com.garvonix.akicamera.util.ApplicationUtils;
import com.garvonix.akicamera.util.ArchiveUtils;
import com.garvonix.akicamera.util.FileUtils;
import com.garvonix.akicamera.util.ImageUtils;
import com.garvonix.akicamera.util.Language;
import com.garvonix.akicamera.util.Log;
import com.garvonix.akicamera.util.OtherAppUtils;
import com.garvonix.akicamera.util.Settings;
import com.garvonix.akicamera.util.ShareUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.tenjin.android.TenjinSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AbstractActivity {
    /**
     * Foto obtenida por camara
     */
    private static final int TAKE_PICTURE = 1111;
    /**
     * Foto obtenida por la galeria
     */
    private static final int SELECT_PICTURE = 2222;
    /**
     * Directorio donde se almacenara las fotos tomadas
     */
    public static final String TEMPORAL_PHOTO_DIR = "/akicamera";
    /**
     * Nombre para foto
     */
    static public final String TEMP_PHOTO_FILE = TEMPORAL_PHOTO_DIR + "/fcTmpPhoto.png";
    /**
     * Tiempo de espera de carga de la App en milisegundos
     */
    private static final int TIEMPO_CARGA_ESPERA = 0;
    /**
     * Titulo en las posibles idiomas a elegir en Preferencias
     */
    public static final String CHANGE_LANGUAGE_DIALOG_TITLE = "Idioma / Language / 言語 / भाषा";
    /**
     * True while the exit or language dialog is open; their dismiss listeners reset it, and
     * onKeyDown swallows every key while it is set.
     */
    private boolean isShowDialog = false;
    /**
     * Starts from the stored setting and is overwritten by the billing query, packageBuyed and
     * each onResume.
     */
    public boolean isProv = false;
    /**
     * Set by makeHeavyLoad before loadBilling runs, so the no-billing branch there can refresh the
     * buy button.
     */
    public boolean appLoaded = false;
    private Activity activity;
    /**
     * Absolute path of the file the camera will write to; resultImage reads it when TAKE_PICTURE
     * returns.
     */
    String currentPhotoPath;
    private Context mContext;
    /**
     * Makes checkLowMemory run at most once per instance, whether it is reached from onCreate or
     * from the permission callback.
     */
    boolean isCheckedMemory = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MainActivity: onCreate");

        // Window features must be requested before content is added, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.mainactivity);
        activity = this;

        // create folder of app
        ArchiveUtils.createAppFolder();

        // Gives an early pro flag from storage; loadBilling replaces it once the purchase query
        // answers.
        isProv = Settings.isProVer(this);
        googleAnalytics.trackPage(this.getApplication(),
                this.getClass().getSimpleName()
        );

        // Registers the banner and interstitial units, and loadInterstitial starts fetching an ad
        // early so isInterstitialReady can be true by the time onActivityResult checks it.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER,
                IronSource.AD_UNIT.INTERSTITIAL);
        IntegrationHelper.validateIntegration(this);

        IronSource.loadInterstitial();


        // Kept for the billing callbacks, which save the pro flag through it.
        mContext = this;

        // check permissions
        if (!ApplicationUtils.hasPermit(this, WRITE_EXTERNAL_STORAGE)) {

            ApplicationUtils.launchPermits(this,
                    new String[]{WRITE_EXTERNAL_STORAGE, CAMERA},
                    10110001
            );
        } else {
            if (!isCheckedMemory) {
                isCheckedMemory = true;
                checkLowMemory();
            }

        }

        // Runs before makeHeavyLoad, so a shared image can open FilterActivity right away while
        // the main screen still finishes loading beneath it.
        checkFromOtherApp();
        makeHeavyLoad();

    }

    /**
     * Checks if at least 16Mb free space
     */
    private void checkLowMemory() {

        android.util.Log.d("MainActivity", ArchiveUtils.getFreeSpace().toString());

        // The limit is 16,000,000 bytes, about 15.3 MiB. The check only warns with a toast and
        // never blocks the app.
        if (ArchiveUtils.getFreeSpace() < 16000000) {

            Toast.makeText(this, "Need minimum 16Mb free", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code used in onCreate is handled; grantResults[0] is the write
        // permission because it was first in the requested array, and the camera result at index 1
        // is not checked.
        switch (requestCode) {
            case 10110001: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (!isCheckedMemory) {
                        isCheckedMemory = true;
                        checkLowMemory();
                    }

                } else {
                    Toast.makeText(this, "Need Camera and Write permissions", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("MainActivity: onDestroy");
        // Sends the collected analytics data before the activity goes away, if the base class
        // created the tracker.
        if (googleAnalytics != null) {
            googleAnalytics.sendData();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Hints a garbage collection on each focus change while the activity is alive; isDestroy
        // comes from the base class.
        if (!isDestroy) {

            System.gc();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        Log.d("MAIN ACTIVITY :onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Result code 1234 shows an interstitial, but only for non-pro users and only if one has
        // finished loading; otherwise nothing is shown.
        if (resultCode == 1234) {

            if (!isProv && IronSource.isInterstitialReady()) {

                IronSource.showInterstitial("DefaultInterstitial");

            } else {
                Log.e("Interstitial NO READY");
            }
        }

        // Camera, gallery and FilterActivity results all arrive here. For FilterActivity,
        // resultImage returns at once unless the code is RESULT_OK, and the banner is rebuilt only
        // when the code is 1234.
        if (requestCode == TAKE_PICTURE || requestCode == SELECT_PICTURE) {
            Log.d("MAIN: ON ACTIVITY RESULT > FROM PICTURE");
            resultImage(requestCode, resultCode, data);


            if (resultCode == 1234) {
                createPublicity(0);
            }
        } else {

            // Every other request rebuilds the banner first, then gives the billing helper the
            // first chance at the result and falls back to the default handling when it declines
            // or no helper exists.
            Log.d("MAIN: ON ACTIVITY RESULT > CREATING BANNER");
            // if not create banner
            createPublicity(0);


            if (billing != null) {
                // Pass on the activity result to the helper for handling
                if (!billing.handleActivityResult(requestCode, resultCode, data)) {
                    // not handled, so handle it ourselves
                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    Log.d("onActivityResult handled by IABUtil.");
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    private void checkFromOtherApp() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Accepts only ACTION_SEND with an image MIME type; the EXTRA_STREAM URI is turned into a
        // file path and checked before FilterActivity is opened with fromCamera false.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent
                        .getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {

                    String imageFilePath = FileUtils.getPath(this, imageUri);

                    if (!PhotoLoadUtils.isValidaImage(imageFilePath)) {
                        Toast.makeText(this, getCadena(Language.TEXT_ERROR_NOBITMAP_LOAD), Toast.LENGTH_SHORT).show();
                    } else {

                        Intent i = new Intent(MainActivity.this, FilterActivity.class);
                        i.putExtra("imageFilePath", imageFilePath);
                        i.putExtra("fromCamera", false);
                        startActivityForResult(i, SELECT_PICTURE);
                    }
                }
            }
        }
    }

    /**
     * Atiende el resultado de obtener una foto de la camara o de la galeria y abre
     * la pantalla de filtros con ella.
     */
    private void resultImage(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled camera or chooser, returns before
        // anything is opened.
        Uri imageUri = null;

        if (resultCode != RESULT_OK) {
            return;
        }

        System.gc();

        String imageFilePath = "";
        boolean fromCamera = false;
        // The camera was told where to write through EXTRA_OUTPUT, so data is ignored and the path
        // comes from currentPhotoPath. The URI string, not a file path, is passed on; for example
        // a result OK for TAKE_PICTURE leads to startFilterActivity(uriString, true,
        // TAKE_PICTURE).
        if (requestCode == TAKE_PICTURE) { // Si viene de la camara no se usa el data, y hay que acceder al path

            File f = new File(currentPhotoPath);
            imageUri = ShareUtils.getUriFromFile(activity,f);

            imageFilePath = imageUri.toString();

            android.util.Log.d("MainActivity","Get Image from camera: " + imageFilePath);
            fromCamera = true;


        }


        // Gallery results are resolved by FileUtils.getPath. Null data, a null path or any
        // exception shows TEXT_ERROR_NOOPEN and stops.
        if (requestCode == SELECT_PICTURE) { // Si viene de la galeria depende de donde venga el data, hay que emplear un metodo auxiliar
            try {
                if (data != null) {

                    imageFilePath = FileUtils.getPath(this, data.getData());

                    android.util.Log.d("MainActivity","Get Image from Pictures: " + imageFilePath);

                    if (imageFilePath == null) {
                        Toast.makeText(this, getCadena(Language.TEXT_ERROR_NOOPEN), Toast.LENGTH_SHORT).show();
                        return;
                    }


                } else {
                    Toast.makeText(this, getCadena(Language.TEXT_ERROR_NOOPEN), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(this, getCadena(Language.TEXT_ERROR_NOOPEN), Toast.LENGTH_SHORT).show();
                return;
            }

            // Only gallery images go through this check; camera photos are passed on without it.
            if (!PhotoLoadUtils.isValidaImage(imageFilePath)) {
                Toast.makeText(this, getCadena(Language.TEXT_ERROR_NOBITMAP_LOAD), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        startFilterActivity(imageFilePath, fromCamera, requestCode);
    }

    private void startFilterActivity(String imageFilePath, boolean fromCamera, int requestCode) {
        // The banner is removed before leaving; onActivityResult rebuilds it when the filter
        // screen returns.
        destroyPublicity();


        android.util.Log.d("MainActivity","Opening Filter activity.");


        Intent i = new Intent(MainActivity.this, FilterActivity.class);
        i.putExtra("imageFilePath", imageFilePath);
        i.putExtra("fromCamera", fromCamera);
        startActivityForResult(i, requestCode);


    }

    /**
     * The buy button is shown only when isProv is false, so this must run again whenever isProv
     * changes for the screen to match.
     */
    private void showPub() {

        // show publicity
        createPublicity(0);

        ImageView mainactivityButtonBuy = (ImageView) findViewById(R.id.mainactivityButtonBuy);
        if (!(isProv)) {
            mainactivityButtonBuy.setVisibility(View.VISIBLE);
        } else {
            mainactivityButtonBuy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The tracking SDK connects on every resume, not only on first launch.
        TenjinSDK instance = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
        instance.connect();

        // Picks up a pro flag saved elsewhere, for example by a purchase made in another screen.
        isProv = Settings.isProVer(this);

    }

    /**
     * Order matters: appLoaded is set before loadBilling reads it, the buttons exist before
     * repaintLanguage changes their images, and the progress dialog is shown before loadBilling,
     * whose ShowProgress task closes it.
     */
    private void makeHeavyLoad() {

        appLoaded = true;
        showPub();
        associateButtons();
        showProgressDialog(getCadena(Language.TEXT_M_LOADING));
        repaintLanguage();

        loadBilling();

    }

    private void loadBilling() {

        if (billing != null) {

            // Setup is asynchronous; each outcome, including no helper at all, ends by starting
            // ShowProgress so the loading dialog is always closed.
            billing.start(new IabHelper.OnIabSetupFinishedListener() {

                @Override
                public void onIabSetupFinished(IabResult result) {

                    // A response of 0 is treated as success; any other response, or a null result,
                    // takes the else branch.
                    if (result != null && result.getResponse() == 0) {

                            billing.getListOfItems(BillingUtil.getSKUList(), new IabHelper.QueryInventoryFinishedListener() {

                                @Override
                                public void onQueryInventoryFinished(IabResult result,
                                                                     Inventory inventory) {

                                    // Dismissal starts first, whatever the inventory holds, so a
                                    // failed query still closes the loading dialog.
                                    new ShowProgress().execute("");

                                    MainActivity.this.inventory = inventory;
                                    // Pro means the user owns the first SKU in the list. A null
                                    // inventory counts as not pro, and the stored flag is
                                    // overwritten in both branches.
                                    if (inventory != null && inventory.hasPurchase(BillingUtil.getSKUList().get(0))) {

                                        Settings.saveProVer(mContext, true);
                                        isProv = true;

                                        // user buyed
                                        showPub();

                                    } else {
                                        // user didnt bought
                                        Settings.saveProVer(mContext, false);
                                        isProv = false;
                                        showPub();


                                    }
                                }
                            });
                        } else {
                            // On setup failure the flag is cleared only in memory; nothing is
                            // saved and the buy button keeps the visibility set earlier.
                            isProv = false;
                        new ShowProgress().execute("");
                    }

                }
            });
        } else {
            // Without a billing helper the user is treated as not pro, and the buy button is
            // refreshed only after makeHeavyLoad has run.
            isProv = false;
            if (appLoaded){

                showPub();
            }
            new ShowProgress().execute("");
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While a dialog is open, every key, including back, is consumed and does nothing.
        if (isShowDialog)
            return true;

        // Back never closes the screen directly; it opens the exit confirmation instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showFinishDialog();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Muestra un Dialogo que da la opcion de salir o no de la App
     * al pulsar el boton Atras del Smartphone
     */
    private void showFinishDialog() {

        // Keeps a second exit dialog from opening on top of the first.
        if (isShowDialog)
            return;

        isShowDialog = true;
        CharSequence[] items = {getCadena(Language.TEXT_M_SALIR_OK), getCadena(Language.TEXT_M_SALIR_CANCEL)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getCadena(Language.TEXT_M_SALIR_TITLE));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    // Item 0 is TEXT_M_SALIR_OK and exits; item 1 only closes the dialog.
                    case 0:
                        MainActivity.this.finish();
                        break;
                    case 1:

                        break;
                }
            }
        });


        AlertDialog dialog = builder.create();
        // Dismiss fires on an item choice and on cancel, so isShowDialog is cleared either way.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowDialog = false;
            }
        });
        dialog.show();

    }

    /**
     * Crea un fichero temporal donde la camara guardara la foto
     */
    private File createImageFile() {

        // Creates an empty file in the app's own external pictures folder, named "JPEG_" plus a
        // timestamp plus digits that createTempFile adds, ending in ".jpg". Any failure is logged
        // and null is returned, and currentPhotoPath is set only on success.
        File image = null;
        try {
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            currentPhotoPath = image.getAbsolutePath();
        } catch (Exception ex) {
            Log.d("Fail in image: " + ex.getMessage());
        }

        return image;


    }

    /**
     * Asocia a cada uno de los botones de la App la accion a realizar al pulsar sobre ellos
     */
    private void associateButtons() {

        // language button management
        Button languageButton = (Button) findViewById(R.id.languageButton);
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muestraMenuDeIdioma();
            }
        });

        // boton camara
        ImageView buttonCamera = (ImageView) findViewById(R.id.mainactivityButtonCamera);
        buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.gc();

                // If no app can handle the capture intent, the click does nothing.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Uri photoURI = null;
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File photoFile = null;
                            try {
                                photoFile = createImageFile();
                            } catch (Exception ex) {
                                Log.e("Error loading file 2 : " + ex.getMessage());
                            }
                            // No file to write to: the camera is not opened.
                            if (photoFile == null) return;

                            photoURI = FileProvider.getUriForFile(activity,
                                    "com.garvonix.akicamera.provider",
                                    photoFile);

                        } else {
                            new File(Environment.getExternalStorageDirectory(), TEMPORAL_PHOTO_DIR).mkdirs();

                            File photoFile = new File(Environment.getExternalStorageDirectory(), MainActivity.TEMP_PHOTO_FILE);
                            currentPhotoPath = photoFile.getAbsolutePath();
                            photoURI = Uri.fromFile(photoFile);
                        }

                        android.util.Log.d("Camera Utils", "Image File: " + photoURI.toString());
                        // Makes the camera save the full image to photoURI, which is why
                        // resultImage reads currentPhotoPath and not the returned data.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        activity.startActivityForResult(takePictureIntent, TAKE_PICTURE);
                    }
                }
            }
        });

        // boton galeria
        ImageView buttonGallery = (ImageView) findViewById(R.id.mainactivityButtonGallery);
        buttonGallery.setOnClickListener(new


                                                 View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         System.gc();

                                                         Intent intent = new Intent();
                                                         intent.setType("image/*");
                                                         intent.setAction("android.intent.action.GET_CONTENT");
                                                         startActivityForResult(Intent.createChooser(intent, getCadena(Language.TEXT_M_OP_004)),
                                                                 SELECT_PICTURE);
                                                     }
                                                 }

        );

        //Boton de Compra
        ImageView buttonBuy = (

                ImageView) findViewById(R.id.mainactivityButtonBuy);
        buttonBuy.setOnClickListener(new

                                             View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {

                                                     // Purchases go through buyProcess; the pro flag is
                                                     // set later in packageBuyed.
                                                     showBuyDialog();

                                                 }
                                             }

        );

        // Season camera
        ImageView buttonSeason = (ImageView) findViewById(R.id.mainactivity_button_seasoncamera);
        buttonSeason.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 OtherAppUtils.launchSeasonCamera(context);
                                             }
                                         }
        );


    }


    /**
     * Muestra el dialogo que permite cambiar el Idioma de la Aplicación, entre los
     * idiomas disponibles
     */
    private void muestraMenuDeIdioma() {

        // if in dialog skip
        if (isShowDialog)
            return;


        // Set before the dialog shows; the dismiss listener below clears it.
        isShowDialog = true;

        // Dialog builder;
        String[] items = {"Español",
                "English",
                "日本語",
                "हिन्दी"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(CHANGE_LANGUAGE_DIALOG_TITLE);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item < items.length) {

                    MainActivity.this.googleAnalytics.trackEvent("Buttons", "Change Language", items[item], 0);
                }

                // Language codes are the list index plus one, for example item 0 (Español) becomes
                // 1 and item 2 (日本語) becomes 3, matching the numbering that repaintLanguage
                // switches on.
                MainActivity.this.setLanguage(item + 1);
                language = item + 1;
                repaintLanguage();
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

    private void repaintLanguage() {

        ImageView mainactivityButtonCamera = (ImageView) findViewById(R.id.mainactivityButtonCamera);
        ImageView mainactivityButtonGallery = (ImageView) findViewById(R.id.mainactivityButtonGallery);
        ImageView mainactivityButtonBuy = (ImageView) findViewById(R.id.mainactivityButtonBuy);
        ImageView season = (ImageView) findViewById(R.id.mainactivity_button_seasoncamera);


        // Castellano=1, Ingles=2, Japones=3, Hindi=4
        switch (language) {

            case Settings.LANG_SPANISH:
                mainactivityButtonCamera.setImageResource(R.drawable.button_take_photo_esp);
                mainactivityButtonGallery.setImageResource(R.drawable.button_take_gallery_esp);
                mainactivityButtonBuy.setImageResource(R.drawable.button_pro_esp);
                season.setImageResource(R.drawable.button_seasoncamera_esp);
                break;

            case Settings.LANG_JAPANESE:
                mainactivityButtonCamera.setImageResource(R.drawable.button_take_photo_jap);
                mainactivityButtonGallery.setImageResource(R.drawable.button_take_gallery_jap);
                mainactivityButtonBuy.setImageResource(R.drawable.button_pro_jap);
                season.setImageResource(R.drawable.button_seasoncamera_jap);
                break;

            case Settings.LANG_HINDI:
                mainactivityButtonCamera.setImageResource(R.drawable.button_take_photo_hin);
                mainactivityButtonGallery.setImageResource(R.drawable.button_take_gallery_hin);
                mainactivityButtonBuy.setImageResource(R.drawable.button_pro_hin);
                season.setImageResource(R.drawable.button_seasoncamera_hin);
                break;

            default:
                mainactivityButtonCamera.setImageResource(R.drawable.button_take_photo_eng);
                mainactivityButtonGallery.setImageResource(R.drawable.button_take_gallery_eng);
                mainactivityButtonBuy.setImageResource(R.drawable.button_pro_eng);
                season.setImageResource(R.drawable.button_seasoncamera_eng);
                break;

        }
    }


    @Override
    protected void packageBuyed(String packSKU) {
        // Called by the base class when a purchase completes; the flag is stored so onResume and
        // the next launch see it too.
        Settings.saveProVer(mContext, true);
        isProv = true;
    }

    /**
     * Runs an empty background step, sleeps TIEMPO_CARGA_ESPERA, then closes the loading dialog on
     * the UI thread in onPostExecute.
     */
    private class ShowProgress extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                Thread.sleep(TIEMPO_CARGA_ESPERA);
            } catch (InterruptedException e) {
                // An interrupted sleep is only logged; 0 is still returned and the dialog is still
                // closed.
                Log.e("MainViewActivity*** Sleep Error");
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            MainActivity.this.dismissProgressDialog();
        }
    }

    private void showBuyDialog() {

        // The chosen option goes to buyProcess in the base class; cancelling does nothing.
        BuyDialog buyDialog = new BuyDialog(this, 0, true, new BuyDialog.DialogCallBackInterface() {
            @Override
            public void buyOne(int option) {
                buyProcess(option);
            }

            @Override
            public void cancel() {

            }
        },
                getCadena(Language.TEXT_SELECTPLAY_TITLE),
                getCadena(Language.TEXT_SELECTPLAY_DESCRIPTION),
                getCadena(Language.TEXT_SELECTPLAY_BUTTONOK),
                getCadena(Language.TEXT_SELECTPLAY_BUTTONCANCEL));
        buyDialog.show();

    }

}
