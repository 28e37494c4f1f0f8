/*
 * Stand-in for the in-app billing helper, which talks to Google Play's billing service; that
 * service is not here. It plays the store: setup succeeds, the inventory holds what this user owns
 * (nothing, unless a test's own call adds it), and a purchase answers unpaid unless a test's own
 * call lets the store sell. No key is checked or made here.
 */
package com.garvonix.akicamera.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    public static final String ITEM_TYPE_INAPP = "inapp";
    /** The store's answer to a purchase that was not paid. */
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /** The store's side: the SKUs this user owns, and whether it sells at all. */
    private static final Set<String> owned = new LinkedHashSet<String>();
    private static boolean sells = false;

    /** True while an operation is running; Billing reads it. */
    public boolean mAsyncInProgress = false;

    private final String mPackageName;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mPackageName = ctx.getPackageName();
    }

    /** For a test only: the store lets purchases through (true) or answers unpaid (false). */
    public static void setStoreSells(boolean storeSells) {
        sells = storeSells;
    }

    /** For a test only: this user owns sku. */
    public static void addOwned(String sku) {
        owned.add(sku);
    }

    /** For a test only: an empty store that sells nothing. */
    public static void resetStore() {
        owned.clear();
        sells = false;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
    }

    public void dispose() {
    }

    /** Every answer is given at once, so no activity result is ever the store's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        IabResult result = new IabResult(IabResult.OK, "Inventory refresh successful.");
        try {
            for (String sku : owned) {
                inv.addPurchase(purchaseOf(sku, ""));
            }
        } catch (JSONException e) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Bad purchase data: " + e.getMessage());
        }
        listener.onQueryInventoryFinished(result, inv);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        mAsyncInProgress = true;
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Payment not completed.");
        Purchase purchase = null;
        if (sells) {
            try {
                purchase = purchaseOf(sku, extraData);
                owned.add(sku);
                result = new IabResult(IabResult.OK, "Success");
            } catch (JSONException e) {
                // the answer stays unpaid
            }
        }
        mAsyncInProgress = false;
        listener.onIabPurchaseFinished(result, purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        owned.remove(purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(IabResult.OK, "Successful consume of sku " + purchase.getSku()));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase p : purchases) {
            owned.remove(p.getSku());
            results.add(new IabResult(IabResult.OK, "Successful consume of sku " + p.getSku()));
        }
        listener.onConsumeMultiFinished(purchases, results);
    }

    private Purchase purchaseOf(String sku, String developerPayload) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("packageName", mPackageName);
        json.put("productId", sku);
        json.put("developerPayload", developerPayload);
        json.put("purchaseState", 0);
        return new Purchase(ITEM_TYPE_INAPP, json.toString(), "");
    }
}
