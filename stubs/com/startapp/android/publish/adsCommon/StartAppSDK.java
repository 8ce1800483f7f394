package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for StartApp's ad SDK entry point, which is not served: it sets nothing up. */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
