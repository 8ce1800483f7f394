/*
 * Holds the tab list that BrowserHelper rebuilds and that BrowserTab leaves through back presses.
 * openUrl appends to the list at once, before its add transaction has run, and the helper's update
 * later replaces the list with the tabs the manager actually holds.
 */
package app.video.ui.browser;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bribenex.videodownload.MainActivity;
import com.bribenex.videodownload.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment (tag "BM") that keeps the open tabs; the last one is the current tab.
 */
public class BrowserFragment extends Fragment {
    /**
     * Public and mutable: BrowserHelper clears and refills it, and the tests read its last entry
     * as the current tab.
     */
    public List<BrowserTab> tabs = new ArrayList<>();
    public BrowserHelper browserHelper = new BrowserHelper(this);

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Opens the URL in a new tab over the site grid and makes that tab the back handler.
     */
    public void openUrl(String url) {
        BrowserTab tab = new BrowserTab();
        Bundle args = new Bundle();
        args.putString("url", url);
        tab.setArguments(args);
        // commit() is asynchronous, so the tab's view and web view exist only after the main
        // looper runs; the tests idle the looper before touching them.
        getFragmentManager().beginTransaction().add(R.id.main_content, tab).commit();
        tabs.add(tab);
        // Back handling moves to the new tab at once, without waiting for the commit.
        getMainActivity().setBackHandler(tab);
    }
}
