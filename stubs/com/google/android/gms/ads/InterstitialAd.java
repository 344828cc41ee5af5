// Stand-in for the ad SDK's InterstitialAd: no ad server is here, so no ad ever loads; loadAd tells
// the listener that it failed, isLoaded() is false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored; the SDK needs it before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(3); // the SDK's code for "no ad to show"
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
