package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/** Stand-in for StartApp's ads, which are not served: showing one only logs a line. */
public class StartAppAd {
    public static void disableSplash() {
    }

    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd");
    }
}
