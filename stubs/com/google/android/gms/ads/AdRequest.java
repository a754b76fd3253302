/*
 * Stand-in for AdMob's AdRequest: the stand-in InterstitialAd asks no ad service, so a request
 * carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
