/* Stand-in for the IronSource ad SDK, which is not served on Maven Central: a plain stand-in with only what the app calls. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    public enum AD_UNIT { BANNER, INTERSTITIAL }

    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;
    private static int interstitialShownCount;

    private IronSource() {}

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {}
    public static void onResume(Activity activity) {}
    public static void onPause(Activity activity) {}

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Makes the interstitial ready and reports it; never reports a load failure. */
    public static void loadInterstitial() {
        interstitialReady = true;
        if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    /** When ready: opened, show succeeded, closed at once, and no longer ready. Else: show failed. */
    public static void showInterstitial(String placement) {
        InterstitialListener l = interstitialListener;
        if (!interstitialReady) {
            if (l != null) l.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        interstitialReady = false; // before callbacks, so a reload from onInterstitialAdClosed sticks
        interstitialShownCount++;
        if (l != null) {
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        }
    }

    /** For tests: how many interstitials have been shown in this process. */
    public static int getInterstitialShownCount() {
        return interstitialShownCount;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        if (banner != null && banner.getBannerListener() != null) banner.getBannerListener().onBannerAdLoaded();
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
