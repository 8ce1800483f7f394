/*
 * Started service that saves each intent's data URL under a name guessed from the URL, copying on
 * a new thread for each start. Each thread stops only its own start id, so overlapping downloads
 * keep the service alive until the latest one ends.
 */
package com.bribenex.videodownload.download_feature;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads the intent's URL into the app's download folder off the main thread, then stops.
 */
public class DownloadManager extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getDataString();
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), URLUtil.guessFileName(url, null, null));
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A failed or partial copy is deleted, so the folder keeps only finished
                // downloads; e.g. a 404 for missing.mp4 leaves no file.
                file.delete();
                Log.w("DownloadManager", "download failed: " + url, e);
            }
            // Reached after success or failure alike, so the service always stops; the tests poll
            // for this.
            stopSelf(startId);
        }).start();
        // Not sticky: if the process dies, the system does not restart the service to retry the
        // download.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }
}
