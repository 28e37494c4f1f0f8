/* Stand-in for the IronSource ad SDK, which is not served on Maven Central: a plain stand-in; the banner is an empty view. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener bannerListener;

    public IronSourceBannerLayout(Activity activity) { super(activity); }

    public void setBannerListener(BannerListener listener) { bannerListener = listener; }

    public BannerListener getBannerListener() { return bannerListener; }
}
