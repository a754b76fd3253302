/*
 * Stand-in for Google Analytics' Tracker: each hit sent, with the screen name set last, is
 * written to the Android log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    private final int configResId;
    private String screenName;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new LinkedHashMap<>(hit);
        if (screenName != null) {
            sent.put("screen", screenName);
        }
        Log.i("Tracker", "Hit for tracker 0x" + Integer.toHexString(configResId) + ": " + sent);
    }
}
