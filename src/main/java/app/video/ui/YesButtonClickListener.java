/*
 * Click handler for the exit screen's Yes button; finishAffinity finishes this activity and every
 * activity below it in the task that shares its affinity.
 */
package app.video.ui;

import android.view.View;

import com.bribenex.videodownload.ExitActivity;

/**
 * Closes the app: the exit screen and the start screen below it.
 */
public class YesButtonClickListener implements View.OnClickListener {
    private final ExitActivity activity;

    public YesButtonClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAffinity();
    }
}
