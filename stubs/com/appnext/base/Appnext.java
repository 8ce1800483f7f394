package com.appnext.base;

import android.content.Context;

/** Stand-in for the Appnext ad SDK's entry point, which is not served: it sets nothing up. */
public class Appnext {
    public static void init(Context context) {
    }
}
