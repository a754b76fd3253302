/*
 * Application subclass that sets up process-wide services at startup and offers static helpers for
 * device details, fixed app identifiers and logging that runs only in development builds. On
 * creation it installs multidex, initialises the Facebook SDK and Crashlytics through Fabric, then
 * fetches an analytics tracker. It keeps the tracker in a static field and also hands it to a new
 * ClientData instance. The static getTracker returns null until onCreate has run.
 */
package net.dorsabex.android.commons;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import net.dorsabex.android.BuildConfig;
import net.dorsabex.android.model.ClientData;
import net.dorsabex.android.util.helper.TrackerHelper;

public class IApplication extends Application {

    /**
     * Read once from the build config; it switches Crashlytics debugging and every log helper
     * below.
     */
    private static final boolean DEVELOPMENT_MODE = BuildConfig.DevelopmentMode;

    /**
     * Static so code without an Application reference can reach it through getTracker.
     */
    private static Tracker tracker;

    private ClientData clientData;

    public void installMultiDex() {
        MultiDex.install(IApplication.this);
    }

    @Override
    public void onCreate() {
        installMultiDex();
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        configureFabric();
        // Get tracker.
        tracker = TrackerHelper.getInstance(this).getTrackerHelper();
        clientData = new ClientData();
        clientData.setTracker(tracker);
    }

    public void configureFabric() {
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(DEVELOPMENT_MODE)           // Enables Crashlytics debugger
                .build();
        Fabric.with(fabric);
    }

    public static Tracker getTracker() {
        return tracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so it is the earliest point at which classes in secondary dex
        // files become loadable.
        super.attachBaseContext(base);
        // You must install multidex whenever you attach base context of your application
        installMultiDex();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static String getDeviceBrand() {
        // A null value falls back to an empty string; otherwise the value is upper-cased, so
        // "samsung" becomes "SAMSUNG".
        return Build.MANUFACTURER != null ? Build.MANUFACTURER.toUpperCase() : "";
    }

    public static String getDeviceModel() {
        return Build.MODEL != null ? Build.MODEL.toUpperCase() : "";
    }

    public static int getDeviceSDK() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOS() {
        return "Android "+Build.VERSION.RELEASE;
    }

    public static String getCurrentOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returned as a fixed literal, not read from the installed package info.
     */
    public static String getVersionName() {
        return "1.0.4";
    }

    public static String getPlatform() {
        return "android";
    }

    /**
     * Reads the per-device identifier from secure settings; the Context is needed only for its
     * content resolver.
     */
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Logs nothing in non-development builds; the tag and message go straight to Log.i.
     */
    public static void infoLog(final String TAG, final String message){
        if(DEVELOPMENT_MODE){
            Log.i(TAG, message);
        }
    }

    public static void errorLog(final String TAG, final String message){
        if(DEVELOPMENT_MODE){
            Log.e(TAG, message);
        }
    }

    /**
     * An Exception argument selects this overload as the more specific type, so the trace goes to
     * standard error instead of through Log.e as in the Throwable overload below.
     */
    public static void exceptionLog(final Exception e){
        if(DEVELOPMENT_MODE){
            e.printStackTrace();
        }
    }

    public static void exceptionLog(final Throwable t){
        if(DEVELOPMENT_MODE){
            Log.e("Throwable", t.getMessage(), t);
        }
    }

    public ClientData getClientData() {
        return clientData;
    }
}
