/*
 * Keeps the single application instance in a static field, together with the current back handler
 * and one reusable intent aimed at the DownloadManager class.
 */
package com.bribenex.videodownload;

import android.app.Application;
import android.content.Intent;

import com.bribenex.videodownload.download_feature.DownloadManager;

public class VDApp extends Application {
    public static VDApp instance;
    public MainActivity.BackHandler backHandler;
    public Intent serviceIntent;

    public VDApp() {
    }

    public Intent getServiceIntent() {
        return serviceIntent;
    }

    public void setBackHandler(MainActivity.BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    public MainActivity.BackHandler getBackHandler() {
        return backHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so activities can read
        // instance here without checking it for null.
        instance = this;
        serviceIntent = new Intent(getApplicationContext(), DownloadManager.class);
    }
}
