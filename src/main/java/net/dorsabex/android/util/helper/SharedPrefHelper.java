/*
 * Reads and writes typed values in one private preferences file through static calls that take a
 * Context and a key. Each call opens the file again through getShared, and each write goes through
 * apply, so the write returns before reaching disk while later reads in the same process already
 * see the new value. No call checks or converts types, so a key must be read with the getter of
 * the type it was written as; any other getter throws ClassCastException.
 */
package net.dorsabex.android.util.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's values in one preferences file. An absent string reads null, an
 * absent number 0 (or 1 with getIntegerFromSharedDefValueOne) and an absent flag false.
 */
public class SharedPrefHelper {

    /**
     * Every call reads and writes this one file name, so changing it leaves all stored values
     * behind under the old file.
     */
    private static final String PREFS_NAME = "net.dorsabex.android";

    private static SharedPreferences getShared(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringFromShared(Context context, String key) {
        return getShared(context).getString(key, null);
    }

    public static void putStringToShared(Context context, String key, String value) {
        getShared(context).edit().putString(key, value).apply();
    }

    public static int getIntegerFromShared(Context context, String key) {
        return getShared(context).getInt(key, 0);
    }

    /**
     * Same key and file as getIntegerFromShared; only the value returned for an absent key
     * differs, and a stored value always wins.
     */
    public static int getIntegerFromSharedDefValueOne(Context context, String key) {
        return getShared(context).getInt(key, 1);
    }

    public static void putIntegerToShared(Context context, String key, int value) {
        getShared(context).edit().putInt(key, value).apply();
    }

    public static long getLongFromShared(Context context, String key) {
        return getShared(context).getLong(key, 0);
    }

    public static void putLongToShared(Context context, String key, long value) {
        getShared(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolFromShared(Context context, String key) {
        return getShared(context).getBoolean(key, false);
    }

    public static void putBoolToShared(Context context, String key, boolean value) {
        getShared(context).edit().putBoolean(key, value).apply();
    }

    public static float getFloatFromShared(Context context, String key) {
        return getShared(context).getFloat(key, 0);
    }

    public static void putFloatToShared(Context context, String key, float value) {
        getShared(context).edit().putFloat(key, value).apply();
    }

    /**
     * After removal every getter returns its default again, e.g. 0 from getIntegerFromShared but 1
     * from getIntegerFromSharedDefValueOne.
     */
    public static void removeDataFromShared(Context context, String key) {
        getShared(context).edit().remove(key).apply();
    }
}
