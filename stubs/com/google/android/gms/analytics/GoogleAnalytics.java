/*
 * Stand-in for Google Analytics' GoogleAnalytics: nothing is sent anywhere; its trackers write
 * their hits to the Android log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the configuration in the given XML resource, which the stand-in only names in its hits. */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
