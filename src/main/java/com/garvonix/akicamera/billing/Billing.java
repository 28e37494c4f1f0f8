/*
 * Wraps an IabHelper for in-app purchases. The constructor builds the helper from a string joined
 * from constant pieces, start() runs its setup, and the query, consume and purchase methods hand
 * work to the helper's asynchronous calls with caller-supplied listeners or, when null, the
 * logging-only default listeners held in fields. buyItem stores a fresh random developer payload
 * in tempPayLoad, and the default purchase listener checks the returned purchase against it
 * through verifyDeveloperPayload. The host Activity forwards its onActivityResult arguments to
 * handleActivityResult so the helper can complete a purchase flow, and destroy() disposes and
 * clears the helper at the end of the object's life.
 */
package com.garvonix.akicamera.billing;

import android.app.Activity;
import android.content.Intent;

import com.garvonix.akicamera.billing.util.IabHelper;
import com.garvonix.akicamera.billing.util.IabResult;
import com.garvonix.akicamera.billing.util.Inventory;
import com.garvonix.akicamera.billing.util.Purchase;
import com.garvonix.akicamera.billing.util.SkuDetails;
import com.garvonix.akicamera.util.ApplicationUtils;
import com.garvonix.akicamera.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class Billing {

    /**
     * Reserved product IDs for which Google Play returns a fixed test response (purchased,
     * canceled, refunded, unavailable) instead of a real purchase.
     */
    public static final String TEST_BUY_PRODUCT_PURCHASED = "android.test.purchased";
    public static final String TEST_BUY_PRODUCT_CANCELED = "android.test.canceled";
    public static final String TEST_BUY_PRODUCT_REFUNDED = "android.test.refunded";
    public static final String TEST_BUY_PRODUCT_UNAVAILABLE = "android.test.item_unavailable";
    
    /**
     * Alphabet for getRandomString: ten digits and 26 lowercase letters, 36 characters in all.
     */
    private static final String ALLOWED_CHARACTERS ="0123456789qwertyuiopasdfghjklzxcvbnm";

    /**
     * P1 and P3 are the first and third of the four pieces the constructor joins into the string
     * handed to IabHelper.
     */
    public static final String P1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAg0iHbHD3EkoDOzap9LUY0UUypbrVoaPog1vvZ5RDTjQ"
            + "JXLeKgxoEhxEFTcI5njr6YDZh4DHJRrIQNdvYG";
    public static final String P3 = "63YNdpyDDfCbpJxlianUkiQZyXyr/SI+OtfbjMHxCOG8Y7PrXGZNpu1yzPShTXLNvvkf9agA4VFzT/t5Vtwg9YLRtFr"
    + "BmjIVOMkrXXGtXpZATFmu+t8NjHTBQwBZO";


    private IabHelper mHelper;
    private final Activity activity;
    /**
     * Request code under which launchPurchaseFlow starts the purchase activity.
     */
    private final int RC_REQUEST = 69657815;

    /**
     * Payload of the most recent buyItem call; each new purchase overwrites it, so only the latest
     * flow's payload can match, and it stays null until buyItem first runs.
     */
    private String tempPayLoad;
    
    /** Verifies the developer payload of a purchase. */
    public boolean verifyDeveloperPayload(Purchase p) {
        // compareTo returning 0 means the purchase carries exactly the string buyItem generated
        // for the current flow.
        return (p.getDeveloperPayload().compareTo(tempPayLoad) == 0);
    }

    /**
     * Default for getListOfItems: only logs success or failure and discards the Inventory, so a
     * caller that needs item data passes its own listener.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("Query inventory finished.");
            if (result.isFailure()) {
                Log.d("Failed to query inventory: " + result);
                return;
            }
            Log.d("Query inventory was successful.");
        }
    };

    /**
     * Default for the single-item consumeItem; only logs the outcome.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("Consumption finished. Purchase: " + purchase + ", result: " + result);


            if (result.isSuccess()) {
                Log.d("End consumption flow.");
            } else {
                Log.d("Error while consuming: " + result);
            }
        }
    };
    
    /**
     * Default for the list form of consumeItem; logs how many purchases were handled and the first
     * result.
     */
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            if (purchases == null || results == null) {
                Log.d("Multiple Consume Finished: NO PURCHASES RELEASED");
                return;
            }

            Log.d("Consumption finished. Purchases: " + purchases.size() + ", result: " + results.get(0));
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("Purchase finished: " + result + ", purchase: " + purchase);



            // Failure is tested before the payload, so verifyDeveloperPayload only runs on a
            // successful result; a successful purchase is then only logged, nothing is consumed or
            // recorded here.
            if (result.isFailure()) {
                Log.d("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                Log.d("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d("Purchase successful.");
        }
    };


    public Billing(Activity activity) {
        this.activity = activity;
        // Joins P1, an inline piece, P3 and a closing piece in that order; changing any piece or
        // the order changes the string IabHelper receives.
        String base64EncodedPublicKey = P1
                .concat("aOH3H5oS653fX9NPIl1GibXkFJOdMLM070YHUbMrKdrzrZAWCwQ0hRhE70cAIcUA6qvN0+HlMSnHzzGZUlVdKHtz1Iutnbjmalf8ri3zpt1yBiYObBVIi3J1AM+K1")
                .concat(P3).concat("XWGqF7hTwwwIDAQAB");
        mHelper = new IabHelper(this.activity, base64EncodedPublicKey);
        // Helper debug logging follows the app's debuggable state as reported by ApplicationUtils.
        mHelper.enableDebugLogging(ApplicationUtils.isDebuggable(this.activity));
    }

    public void destroy() {
       // The null check lets destroy run twice; the second call finds mHelper null and only
       // reassigns null.
       if (mHelper != null) mHelper.dispose();
       mHelper = null;
    }

    public void start(IabHelper.OnIabSetupFinishedListener mListener) {
        if (mListener == null) {
            // A null listener is replaced by one that only logs whether setup succeeded.
            mListener = new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result)
                {
                    if (!result.isSuccess()) {
                        Log.d("Problem setting up In-app Billing: " + result);
                    } else Log.d("Finish Setting up In-app Billing: " + result);
                }
            };
        }
        mHelper.startSetup(mListener);
    }

    /**
     * Takes the activity's onActivityResult arguments so a flow started by buyItem can finish, and
     * returns what the helper returns for them.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Get list of items
     */
    public void getListOfItems(final List<String> itemList, IabHelper.QueryInventoryFinishedListener mGotInventoryListener) {
        if (mGotInventoryListener == null) mGotInventoryListener = this.mGotInventoryListener;
        try {
            mHelper.queryInventoryAsync(true, itemList, mGotInventoryListener);
        } catch (Exception ex) {
            // An exception while starting the query becomes a listener call with response -1, an
            // empty message and a null Inventory, so the listener still runs once.
            mGotInventoryListener.onQueryInventoryFinished(new IabResult(-1, ""), null);
        }
    }

    /**
     * Check if an item exists
     */
    public boolean hasItem(final Inventory inventory, final String item) {
        // A null inventory, as passed to the listener after a failed query, yields false instead
        // of throwing.
        if (inventory == null) return false;
        return inventory.hasPurchase(item);
    }

    /**
     * Get an item's data
     */
    public SkuDetails getItemData(final Inventory inventory, final String item) {
        // Null when the inventory is null or holds no details for the item, so callers check
        // before reading price or title.
        if (inventory == null || !inventory.hasDetails(item)) return null;
        return inventory.getSkuDetails(item);
    }

    /**
     * Check if the item is already purchased
     */
    public boolean isPurchased(final Inventory inventory, final String item) {
        // Same test as hasItem: whether the inventory holds a purchase record for the item.
        if (inventory == null) return false;
        else return inventory.hasPurchase(item);
    }

    /**
     * Check if an item is under purchashing
     */
    public boolean isPurchashing() {
        // Returns the helper's mAsyncInProgress field as it stands at call time.
        return mHelper.mAsyncInProgress;
    }

    /**
     * Get purchase data
     */
    public Purchase getPurchaseData(final Inventory inventory, final String item) {
        if (inventory == null || !inventory.hasPurchase(item)) return null;
        return inventory.getPurchase(item);
    }


    /**
     * consume single item
     */
    public void consumeItem(final Inventory inventory, final String product, IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {
        // Returns without calling any listener when the inventory is null or has no purchase for
        // the product.
        if (inventory == null || !inventory.hasPurchase(product)) return;
        if (mConsumeFinishedListener == null) mConsumeFinishedListener = this.mConsumeFinishedListener;
        mHelper.consumeAsync(inventory.getPurchase(product), mConsumeFinishedListener);
    }

    /**
     * Consume multiple items
     */
    public void consumeItem(final Inventory inventory, final List<String> productList,
                            IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener) {
        List<Purchase> purchases = new ArrayList<Purchase>();
        // Products with no purchase in the inventory are skipped, and a null inventory skips all;
        // for a list [a, b, c] with purchases for a and c, two purchases are consumed.
        for (String bcc : productList) {
            if (inventory != null && inventory.hasPurchase(bcc)) {
                purchases.add(inventory.getPurchase(bcc));
            }
        }
        if (mConsumeMultiFinishedListener == null) mConsumeMultiFinishedListener = this.mConsumeMultiFinishedListener;
        // When nothing was collected, consumeAsync is not called and the listener never fires.
        if (purchases.size() > 0) mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);
    }

    /**
     * Launch the purchase flow for an item
     */
    public void buyItem(final String item, IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener) {
        if (mPurchaseFinishedListener == null) mPurchaseFinishedListener = this.mPurchaseFinishedListener;
        // A new 100-character payload replaces the previous one before the flow starts, so the
        // purchase listener checks against this purchase.
        tempPayLoad = getRandomString(100);
        mHelper.launchPurchaseFlow(activity, item, RC_REQUEST, mPurchaseFinishedListener, tempPayLoad);
    }
    
    private static String getRandomString(int sizeOfRandomString){
        // Each of the positions draws independently from ALLOWED_CHARACTERS with
        // SecureRandom.nextInt(36), so characters may repeat.
        SecureRandom random=new SecureRandom();
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<sizeOfRandomString;++i)
          sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
      }
}
