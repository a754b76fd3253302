/*
 * Stand-in for Audience Network's InterstitialAd: no ad service is asked. loadAd loads an ad at
 * once; show() puts a plain full-screen dialog with the word "Ad" and a close button on the
 * activity the ad was made with, and reports displayed, clicked (a tap on the ad) and dismissed.
 * A shown ad is used up until loadAd is called again.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import standin.AdPage;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean adLoaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        adLoaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean show() {
        if (!adLoaded) {
            Log.w("InterstitialAd", "No ad loaded for placement " + placementId);
            return false;
        }
        adLoaded = false;

        AdPage.show(context, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClicked(InterstitialAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
        }
        return true;
    }
}
