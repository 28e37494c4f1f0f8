/* Stand-in for Google Analytics (play-services-analytics), which is not served on Maven Central: a plain stand-in that keeps hits in memory. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> pending = new ArrayList<>();
    private final List<Map<String, String>> dispatched = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) { this.trackingId = trackingId; }

    public String getTrackingId() { return trackingId; }

    public synchronized void setScreenName(String screenName) { this.screenName = screenName; }

    /** Queues a copy of the hit; the current screen name goes under "&cd" unless the hit has one. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null && !hit.containsKey("&cd")) hit.put("&cd", screenName);
        pending.add(Collections.unmodifiableMap(hit));
    }

    synchronized void dispatch() {
        dispatched.addAll(pending);
        pending.clear();
    }

    /** For tests: hits sent but not yet dispatched (a snapshot). */
    public synchronized List<Map<String, String>> getPendingHits() { return new ArrayList<>(pending); }

    /** For tests: hits moved out by GoogleAnalytics.dispatchLocalHits() (a snapshot). */
    public synchronized List<Map<String, String>> getDispatchedHits() { return new ArrayList<>(dispatched); }
}
