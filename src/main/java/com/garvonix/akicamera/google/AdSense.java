/*
 * Shows IronSource ads in an activity: show builds a standard banner, puts it at the top of the
 * layout's bannerContainer frame and loads it under a placement picked by the proces code.
 * showInterstitial shows an interstitial only if one is already loaded. The banner that show
 * returns is also kept in the banner field, but destroy releases whichever banner it is passed
 * rather than reading that field.
 */
package com.garvonix.akicamera.google;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvonix.akicamera.R;
import com.garvonix.akicamera.util.Log;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class AdSense {

	private FrameLayout mBannerParentLayout;

	private IronSourceBannerLayout mIronSourceBannerLayout;
	public IronSourceBannerLayout banner;

	public AdSense(Activity activity) {}
	
	public void showInterstitial() {
		if(IronSource.isInterstitialReady()) {
			IronSource.showInterstitial();
		}
	}
	
	/**
	 * Needs a bannerContainer FrameLayout in the activity's layout. Each call adds a new banner at
	 * index 0 without removing earlier ones, and a failed load clears the whole container.
	 */
	public IronSourceBannerLayout show(Activity activity, int proces) {
		Log.d("CREATING BANNER: " + proces);
		final FrameLayout bannerContainer = (FrameLayout) activity.findViewById(R.id.bannerContainer);
    	banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams
        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(banner, 0, bannerLayoutParams);
        banner.setBannerListener(new BannerListener() {
			@Override
			public void onBannerAdClicked() {}
			@Override
			public void onBannerAdScreenDismissed() {}
			@Override
			public void onBannerAdLeftApplication() {}
			@Override
			public void onBannerAdScreenPresented() {}
			@Override
			public void onBannerAdLoaded() {} 
			@Override
			public void onBannerAdLoadFailed(IronSourceError error) {
				// Posted to the UI thread because the container's views may only be changed there.
				activity.runOnUiThread(new Runnable() {
         			@Override
         			public void run() {
         				bannerContainer.removeAllViews();
         			}
         		});
			}
		});
        
        // 1: process page, 2: finish page, anything else: startup
        switch (proces) {
		case 1:
			IronSource.loadBanner(banner, "proces_page");
			break;
		case 2:
			IronSource.loadBanner(banner, "finish_page");
			break;
		default:
			IronSource.loadBanner(banner, "Startup");
			break;
		}
		Log.e("BANNER SHOW: " + proces);
        return banner;
    }
	
	public void destroy(IronSourceBannerLayout banner) {
		if(banner == null) return;
		Log.e("BANNER DESTROY: ");
		IronSource.destroyBanner(banner);
	}
}
