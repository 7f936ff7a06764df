/*
 * Stand-in for the ad SDK's InterstitialAd, which no registry here serves: only the members the
 * app calls. loadAd leaves an ad loaded at once; show uses it up and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
