/*
 * Application subclass that lazily builds one Google Analytics tracker on the first request and
 * hands back that same instance afterwards.
 */
package com.garvonix.akicamera;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Akicamera application class. Holds the lazily created analytics tracker.
 */
public class AkicameraApp extends Application {

    private Tracker mTracker;

    /**
     * Synchronized so two threads making the first call cannot each create a tracker.
     */
    synchronized public Tracker getDefaultTracker() {

        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        }

        return mTracker;

    }

}
