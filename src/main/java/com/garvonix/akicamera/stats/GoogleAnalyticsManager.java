/*
 * Sends Google Analytics events and screen views through the default tracker held by the
 * AkicameraApp application, and can flush locally queued hits on demand.
 */
package com.garvonix.akicamera.stats;

import android.app.Activity;
import android.app.Application;

import com.garvonix.akicamera.AkicameraApp;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsManager {

	private GoogleAnalytics googleAnalytics = null;
	private Tracker googleAnalyticsTracker = null;
	
	private final boolean GOOGLE_ANALYTICS_DEBUG_MODE = false;
	
	public GoogleAnalyticsManager(Activity parent) {
		googleAnalytics = GoogleAnalytics.getInstance(parent);
		// Throws ClassCastException unless the activity's application is an AkicameraApp.
		googleAnalyticsTracker = ((AkicameraApp) parent.getApplication()).getDefaultTracker();
    }

    public void sendData() {
		googleAnalytics.dispatchLocalHits();
    }
	
	public void trackEvent(String category, String action, String label, long value) {
		googleAnalyticsTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}
	
	public void trackPage(String page) {
	}	
	
	/**
	 * Traqueador propio que no depende de las instancias de Activity.
	 */
    public void trackPage(Application application, String page) {
        
    	if (application == null) {
    		return;
    	}
    	
    	// Uses the application's tracker, not the one stored by the constructor, so it works
    	// without an activity; the screen name stays set on that tracker for later hits.
    	Tracker tracker = ((AkicameraApp) application).getDefaultTracker();
    	
		tracker.setScreenName(page);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
