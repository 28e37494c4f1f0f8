package com.garvonix.akicamera.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.garvonix.akicamera.billing.Billing;
import com.garvonix.akicamera.billing.BillingUtil;
import com.garvonix.akicamera.billing.util.IabHelper;
import com.garvonix.akicamera.billing.util.IabResult;
import com.garvonix.akicamera.billing.util.Inventory;
import com.garvonix.akicamera.billing.util.Purchase;
import com.garvonix.akicamera.google.AdSense;
import com.garvonix.akicamera.stats.GoogleAnalyticsManager;
import com.garvonix.akicamera.util.ApplicationUtils;
import com.garvonix.akicamera.util.Language;
import com.garvonix.akicamera.util.Log;
import com.garvonix.akicamera.util.Settings;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.json.JSONException;

/**
 * Abstract class managing generic events, localisation, administrative dialogs and billing
 *
 */
public class AbstractActivity extends Activity  {

    /** Activity status: true once the activity has been destroyed */
    protected boolean isDestroy = false;

    /** Localisation: current language */
    protected int language = Settings.LANG_ENGLISH;

    /** Localisation: language cadena reader object */
    protected Language langObject;

    /** Web analytics */
    protected GoogleAnalyticsManager googleAnalytics = null;

    /** Google Play billing */
    protected Billing billing;

    /** Google Play billing: inventory */
    protected Inventory inventory = null;

    /** True while the progress dialog is shown */
    private boolean isShowDialog = false;

    /** The progress dialog associated to this activity context */
    protected ProgressDialog progress = null;

    /** Activity context */
    protected Context context;

    /** Google AdSense advertising control object */
    private AdSense adSense = null;

    /** Advertising banner */
    private IronSourceBannerLayout banner;

    /**
     * Activity creation: common operations for all the activities:
     * - Creates web analytics manager
     * - Create billing manager and ads client
     * - Load localisation resources and user language preference
     * - Unlocks the screen orientation on tablets
     *
     * Performed operations are logged.
     *
     * @param savedInstanceState Saved state passed to the superclass
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isDestroy = false;
        isShowDialog = false;
        context = this;

        Log.d("AbstractActivity:onCreate");

        super.onCreate(savedInstanceState);

        googleAnalytics = new GoogleAnalyticsManager(this);
        billing = new Billing(this);
        adSense = new AdSense(this);


        // Must run before subclasses call getCadena, which reads langObject and the cached
        // language.
        cargaLenguajes();

        // Tablets may rotate freely. Other devices keep whatever orientation was requested before.
        if (isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

    }

    // Forwards the lifecycle event to IronSource
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    // Forwards the lifecycle event to IronSource
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * *********************************************************************
     * :::::: Screen functions ::::::
     * ********************************************************************
     */

    public boolean isTablet() {
        // Masks the size bits. Large and xlarge layouts count as tablets; small, normal and
        // undefined do not.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * *********************************************************************
     * :::::: Advertisement functions ::::::
     * ********************************************************************
     */

    public void showInterstitial(){
        if (adSense != null){
            adSense.showInterstitial();
        }
    }

    /**
     * The old banner is destroyed before a new one is shown, so at most one banner stays attached.
     * Separate try blocks let a failed destroy still show the new one. If show throws, banner
     * keeps the old reference.
     */
    public void createPublicity(int where) {
        try {
            adSense.destroy(banner);
        } catch (Exception e) {
            Log.e("createPublicity Exception: " + e.getMessage());
        }

        try {
            banner = adSense.show(this, where);
        } catch (Exception e) {
            Log.e("createPublicity Exception: " + e.getMessage());
        }

    }

    public void destroyPublicity(){
        adSense.destroy(banner);
    }

    /**
     * *********************************************************************
     * :::::: Sound functions ::::::
     * ********************************************************************
     */

    public boolean hasEnableSound() {
        return Settings.hasSound(this);
    }

    /**
     * *********************************************************************
     * :::::: Language functions ::::::
     * ********************************************************************
     */

    /**
     * Set application language.
     *
     * @param language Language id that has to be set
     */
    public void setLanguage(int language) {
        Settings.saveLanguage(this, language);
    }

    /**
     * Get application language.
     *
     * @return Application language
     */
    public int getLanguage() {
        return Settings.loadLanguage(this, true);
    }

    /**
     * Caches the stored language. setLanguage only saves it, so the cached value changes only when
     * this runs again.
     */
    protected void cargaLenguajes () {
        language = getLanguage();
        langObject = new Language(getResources());
    }

    protected String getCadena (int name) {
        return langObject.getString (language, name);
    }

    /**
     * Activity destruction: operations performed:
     * - Dismiss progress dialog
     * - Destroy ads banner
     *
     * Performed operations are logged.
     */
    @Override
    protected void onDestroy() {
        // Set first so callbacks arriving during teardown, such as focus changes, can check it.
        isDestroy = true;
        Log.d("AbstractActivity:onDestroy");


        //If progress exist, remove it
        if (progress != null && progress.isShowing()) {
            // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
            progress.dismiss();
            progress = null;
        }

        super.onDestroy();

        // Destroy Ads Banner
        adSense.destroy(banner);
    }


    /**
     * *********************************************************************
     * :::::: Progress dialog functions ::::::
     * ********************************************************************
     */

    /**
     * Shows the progress dialog with a text
     *
     * @param str Text that has to be showed in the progress dialog
     */
    public void showProgressDialog(String str) {

        // Any dialog already showing is dismissed first and replaced, so at most one progress
        // dialog exists.
        if(progress != null && progress.isShowing()){
            progress.dismiss();
            isShowDialog = false;
        }

        progress = null;

        // Skipping finishing activities avoids attaching a window to a closing activity.
        if(isShowDialog == false && !isFinishing()){

            progress = new ProgressDialog(this);
            progress.setTitle("");
            progress.setMessage(str);
            // Not cancelable: only dismissProgressDialog or onDestroy closes it, so the user
            // cannot back out of a pending purchase.
            progress.setCancelable(false);

            progress.show();

            isShowDialog = true;
        }
    }

    /**
     * Dismiss the progress dialog
     */
    public void dismissProgressDialog() {
        if (progress != null && progress.isShowing()) {
            // dismiss can throw if the window is already gone; the flag is cleared either way.
            try {
                progress.dismiss();
                progress = null;
            } catch (Exception e) {
                Log.w("Progress Dialog is not Dissmiss");

            }
            isShowDialog = false;
        }
    }



    /**
     * *********************************************************************
     * :::::: Billing functions ::::::
     * ********************************************************************
     */

    /**
     * Manages the payment process:
     * - Get the SKU to buy from the SKU list
     * - On debuggable builds the test SKU is used instead; an owned test purchase is consumed first
     * - Buys the item
     *
     * @param item Index of the SKU in the SKU list that has to be purchased
     */
    protected void buyProcess(int item) {
        // item must be a valid index into the SKU list, otherwise List.get throws before any
        // dialog is shown.
        String package_buy = BillingUtil.getSKUList().get(item);
        Log.d("BUY: [" + package_buy + "]");

        //Shows the progress dialog
        showProgressDialog("");

        //try to buy
        if(ApplicationUtils.isDebuggable(this)){
            // An owned test purchase cannot be bought again until consumed, so the purchase is
            // started from the consume callback and this call returns early.
            boolean d = billing.isPurchased(inventory, "android.test.purchased");
            if (d){
                billing.consumeItem(inventory, "android.test.purchased", new IabHelper.OnConsumeFinishedListener() {
                    public void onConsumeFinished(Purchase purchase, IabResult result){
                        Log.d("Purchase Consumed: " + result + ", purchase: " + purchase);
                        // Buys the test item whatever the consume result was.
                        buyItem("android.test.purchased");
                    }
                });
                return;
            }else{
                // On debuggable builds the requested item is ignored and only the test item is
                // bought.
                package_buy = "android.test.purchased";
            }
        }
        buyItem(package_buy);
    }

    /**
     * Called every time that a package is buyed. Override it on ever Activity that uses Billing
     *
     * @param pack Package name of the purchase
     */
    protected void packageBuyed(String pack){
        // Default only logs; subclasses override it to react to a completed purchase.
        Log.d("Abstract Package Buyed");
    }

    /**
     * Buy the item (if no other purchase is in progress).
     * Finish checking the result for response failure, error and verifies the developer payload.
     * If all of this steps are alright. Manage the buyed event
     *
     * @param packageString Item to buy. It has to be on the SKU array list
     */
    private void buyItem(final String packageString){
        //If it's purchashing don't fire another purchase
        if (billing.isPurchashing()) {
            // While another purchase is in flight the request is dropped with no callback.
            return;
        }
        // We launch the purchase flow.
        billing.buyItem(packageString, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                // Dismiss the progress dialog
                dismissProgressDialog();

                // The progress dialog is already closed here on every path, including cancel and
                // failure.
                Log.d("Purchase finished: " + result + ", purchase: " + purchase);

                // if the user cancelled the purchase, quit.
                if (result.getResponse() == IabResult.USER_CANCELED){
                    // A user cancel ends silently, without the error toast shown for other
                    // failures.
                    return;
                }

                // if the purchase failed, notify and quit.
                if (result.isFailure()) {
                    Log.d("Error purchasing: " + result);
                    Toast.makeText(context, getCadena(61), Toast.LENGTH_LONG).show();
                    return;
                }

                // if the developer payload is not valid, notify and quit.
                if (!billing.verifyDeveloperPayload(purchase)) {
                    // Reached when the billing helper rejects the developer payload; nothing is
                    // added to the inventory.
                    Log.d("Error purchasing. Authenticity verification failed.");
                    Toast.makeText(context, getCadena(61), Toast.LENGTH_LONG).show();
                    return;
                }

                Log.i("Terminada compra, resultado: " + result.toString());

                // Debuggable builds also register a simulated purchase of the requested package
                if(ApplicationUtils.isDebuggable(context)){
                    // Debuggable builds record both the returned purchase and a synthetic one
                    // whose productId and orderId carry the requested package, so the inventory
                    // shows that package as owned.
                    inventory.addPurchase(purchase);
                    Purchase pd;
                    try {
                        pd = new Purchase("inapp", "{\"packageName\":\"com.example.fuyucamera\",\"orderId\":\"transactionId."+packageString+"\",\"productId\":\""+packageString+"\",\"developerPayload\":\"DEVELOPER_PAYLOAD_PLACEHOLDER\",\"purchaseTime\":0,\"purchaseState\":0,\"purchaseToken\":\"inapp:com.example.fuyucamera:android.test.purchased\"}", "");
                        inventory.addPurchase(pd);
                    }catch(JSONException e){
                        Log.e("Purchase JSON ERROR");
                    }
                }else{
                    inventory.addPurchase(purchase);
                }

                packageBuyed(purchase.getPackageName());
            }

        });
    }

}
