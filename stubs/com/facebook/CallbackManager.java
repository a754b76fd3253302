/*
 * Stand-in for the Facebook SDK's CallbackManager: the stand-in login button signs in without
 * leaving the app, so no activity result ever belongs to it.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns whether the result was a sign-in result; never, with the stand-in login button. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
