/*
 * Stand-in for the Facebook SDK's FacebookSdk: there is no Facebook service here, sign-in is the
 * local account of AccessToken, so starting the SDK only notes that in the log.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "Sign-in stand-in for " + context.getPackageName() + ": one local account, no network");
    }
}
