/*
 * Sends Google Analytics event hits through the tracker from IApplication, either with a
 * caller-given category or with the fixed comment category.
 */
package net.dorsabex.android.util.helper;

import com.google.android.gms.analytics.HitBuilders;

import net.dorsabex.android.commons.IApplication;

public class EventsHelper {

    private static final String CATEGORY_COMMENT = "COMMENT";

    public static void sendEventToAnalytics(String category, String action) {
        IApplication.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    /**
     * Same as sendEventToAnalytics with category "COMMENT", so comment events only need their
     * action.
     */
    public static void sendCommentEventToAnalytics(String action) {
        IApplication.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_COMMENT)
                .setAction(action)
                .build());
    }
}
