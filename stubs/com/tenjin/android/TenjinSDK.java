/* Stand-in for the Tenjin attribution SDK, which is not served on Maven Central: a plain stand-in that only counts connects. */
package com.tenjin.android;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class TenjinSDK {
    private static final Map<Context, TenjinSDK> INSTANCES = new WeakHashMap<>();

    private int connectCount;

    private TenjinSDK() {}

    /** One instance per application, so each Robolectric test starts fresh. */
    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TenjinSDK sdk = INSTANCES.get(app);
        if (sdk == null) {
            sdk = new TenjinSDK();
            INSTANCES.put(app, sdk);
        }
        return sdk;
    }

    public void connect() { connectCount++; }

    /** For tests: how many times connect() was called on this instance. */
    public int getConnectCount() { return connectCount; }
}
