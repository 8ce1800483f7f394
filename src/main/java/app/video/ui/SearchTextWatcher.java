/*
 * TextWatcher that reacts only after each edit, toggling the clear button through MainActivity's
 * static getSearchCancelButton; the two earlier callbacks do nothing.
 */
package app.video.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bribenex.videodownload.MainActivity;

/**
 * Shows the search bar's clear button while the bar holds text.
 */
public class SearchTextWatcher implements TextWatcher {
    private final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, including a programmatic setText(""), so clearing the bar hides
        // the button with no extra code; e.g. "cats" gives VISIBLE and "" gives GONE, which takes
        // no space.
        MainActivity.getSearchCancelButton(activity).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
