/* Stand-in for Google Analytics (play-services-analytics), which is not served on Maven Central: a plain stand-in that keeps hits in memory. */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GoogleAnalytics {
    private static final Map<Context, GoogleAnalytics> INSTANCES = new WeakHashMap<>();

    private final List<Tracker> trackers = new ArrayList<>();

    private GoogleAnalytics() {}

    /** One instance per application, so each Robolectric test starts fresh. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GoogleAnalytics ga = INSTANCES.get(app);
        if (ga == null) {
            ga = new GoogleAnalytics();
            INSTANCES.put(app, ga);
        }
        return ga;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /** Moves every pending hit of this instance's trackers to their dispatched lists. */
    public synchronized void dispatchLocalHits() {
        for (Tracker tracker : trackers) tracker.dispatch();
    }
}
