/* Stand-in for the IronSource ad SDK, which is not served on Maven Central: a plain stand-in; validation does nothing. */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public final class IntegrationHelper {
    private IntegrationHelper() {}

    public static void validateIntegration(Activity activity) {}
}
