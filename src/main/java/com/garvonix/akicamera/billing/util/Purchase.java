/*
 * Wraps one store purchase: the constructor keeps the item type, raw JSON and signature exactly as
 * passed, then parses the JSON once to fill the SKU, package name and developer payload that the
 * getters return, and Inventory files each purchase under getSku.
 */
package com.garvonix.akicamera.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: the item type, the purchase JSON and its signature.
 */
public class Purchase {

    String mItemType;
    String mOriginalJson;
    String mSignature;
    String mSku;
    String mPackageName;
    String mDeveloperPayload;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // A string that is not valid JSON throws JSONException here, so no Purchase is built; a
        // missing key does not throw, because optString is used.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mPackageName = o.optString("packageName");
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return mSku;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
