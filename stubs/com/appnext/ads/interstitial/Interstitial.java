package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

/** Stand-in for Appnext's interstitial ad, which is not served: it never loads an ad. */
public class Interstitial {
    public Interstitial(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void setMute(boolean mute) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
        Log.i("Interstitial", "showAd: no ad loaded");
    }
}
