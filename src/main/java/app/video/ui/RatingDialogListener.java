/*
 * Positive-button handler of the rating dialog: it records the rating in preferences, then sends a
 * view intent for the store page built from MainActivity.packageName.
 */
package app.video.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bribenex.videodownload.MainActivity;

/**
 * "Rate 5 Stars Now": opens the app's store page and stops the prompt for good.
 */
public class RatingDialogListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public RatingDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // AppTest expects no further prompt once iii is 1 in adsflow; commit() writes
        // synchronously, so the flag is stored before the store page is started.
        activity.getSharedPreferences("adsflow", 0).edit().putInt("iii", 1).commit();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.packageName)));
    }
}
