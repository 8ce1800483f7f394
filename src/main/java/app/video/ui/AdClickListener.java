/*
 * Keeps a MainActivity reference and reads its public interstitialAd field on every click, so that
 * field must be set before the icon can be tapped.
 */
package app.video.ui;

import android.view.View;

import com.bribenex.videodownload.MainActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * The ad icon: shows the interstitial when it has loaded, otherwise StartApp's ad.
 */
public class AdClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public AdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checked on each click, so an ad that finishes loading later is used from then on.
        if (activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.showAd();
        } else {
            StartAppAd.showAd(activity);
        }
    }
}
