/*
 * Stand-in for Crashlytics (crash reporting): nothing is sent anywhere; the user it is told about
 * and each exception logged are written to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static String userIdentifier;

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Exception for user " + userIdentifier, throwable);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.i(TAG, "User identifier: " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "User email: " + email);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "User name: " + name);
    }
}
