/*
 * Keeps one lazily created TrackerHelper, whose getTracker builds an Analytics Tracker from the
 * R.xml.tracker configuration.
 */
package net.dorsabex.android.util.helper;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import net.dorsabex.android.BuildConfig;
import net.dorsabex.android.R;

public class TrackerHelper {

    private static TrackerHelper trackerHelper;
    private static boolean disable = BuildConfig.DevelopmentMode;
    private Tracker tracker;

    private Context context;

    public Tracker getTrackerHelper() {
        return getTracker();
    }

    /**
     * Only the first call creates the instance, so only the first Context is kept, and later
     * contexts are ignored.
     */
    public static TrackerHelper getInstance(Context context) {

        if (trackerHelper == null) {
            trackerHelper = new TrackerHelper(context);
        }

        return trackerHelper;
    }

    private TrackerHelper(Context context) {

        this.context = context;
    }

    /**
     * Each call asks GoogleAnalytics for a new tracker, stores it in the field and returns it,
     * replacing any earlier one.
     */
    synchronized Tracker getTracker() {

        tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.tracker);
        return tracker;
    }
}
