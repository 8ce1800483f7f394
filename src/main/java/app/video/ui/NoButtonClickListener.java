/*
 * Click handler for the exit screen's No button; finishing only ExitActivity leaves the launcher
 * beneath it running, as AppTest checks.
 */
package app.video.ui;

import android.view.View;

import com.bribenex.videodownload.ExitActivity;

/**
 * Leaves the exit screen, back to the start screen.
 */
public class NoButtonClickListener implements View.OnClickListener {
    private final ExitActivity activity;

    public NoButtonClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
