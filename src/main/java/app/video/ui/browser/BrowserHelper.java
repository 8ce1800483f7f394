/*
 * Rebuilds the fragment's tab list from the fragments the manager holds, in the manager's order,
 * then makes the last tab the back handler unless the downloads overlay is showing. BrowserTab
 * calls it right after committing its own removal, so the pending-transaction step is what makes
 * that removal count.
 */
package app.video.ui.browser;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bribenex.videodownload.MainActivity;

/**
 * Joins the browser's tab list to the tabs that the fragment manager holds, which it restores
 * after a recreation.
 */
public class BrowserHelper {
    private final BrowserFragment browser;

    public BrowserHelper(BrowserFragment browser) {
        this.browser = browser;
    }

    public void update(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Tabs just opened are still pending until this runs.
        manager.executePendingTransactions();
        // Clearing first drops tabs the manager no longer holds, such as one just removed; with
        // none left the handler becomes null, e.g. after backing out of the only tab, and
        // BrowserTest shows MainActivity then returns to the launcher.
        browser.tabs.clear();
        // The instanceof test skips other fragments, such as the downloads overlay.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof BrowserTab) {
                browser.tabs.add((BrowserTab) fragment);
            }
        }
        // While the downloads overlay is open it keeps back handling.
        if (manager.findFragmentByTag("Downloads") == null) {
            ((MainActivity) activity).setBackHandler(
                    browser.tabs.isEmpty() ? null : browser.tabs.get(browser.tabs.size() - 1));
        }
    }
}
