/*
 * Robolectric tests that drive MainActivity's browser through its widgets and back presses, then
 * read the results from the fragment manager, the browser's tab list, VDApp's back handler and
 * each web view's shadow. Tab changes are committed asynchronously, so the helpers idle the main
 * looper before reading the current tab; AppTest uses them as well.
 */
package com.bribenex.videodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;


import app.video.ui.browser.BrowserTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    static MainActivity start(Intent intent) {
        // setup() carries the activity through creation to visible; a null intent is a plain
        // launch.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static BrowserTab current(MainActivity activity) {
        // Idling lets pending tab transactions run before the last tab is taken as current; with
        // no tabs, get(-1) throws.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getBrowser().tabs.get(activity.getBrowser().tabs.size() - 1);
    }

    static String currentUrl(MainActivity activity) {
        // Reads the URL the shadow last saw passed to loadUrl, not what a page would show after
        // loading.
        return shadowOf(current(activity).webView).getLastLoadedUrl();
    }

    @Test
    public void searchOpensUrlOrEncodedQuery() {
        MainActivity activity = start(null);
        activity.searchBar.setText("example.com");
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals("http://example.com", currentUrl(activity));
        activity.searchBar.setText("cat videos");
        activity.searchBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://google.com/search?q=cat%20videos", currentUrl(activity));
        // Each search opens a new tab instead of reusing the last one.
        assertEquals(2, activity.getBrowser().tabs.size());
    }

    @Test
    public void clearButtonShowsWithTextAndClears() {
        MainActivity activity = start(null);
        View clear = activity.findViewById(R.id.btn_search_cancel);
        // Hidden at start; SearchTextWatcher toggles it on each edit.
        assertEquals(View.GONE, clear.getVisibility());
        activity.searchBar.setText("cats");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", activity.searchBar.getText().toString());
        // Clearing to empty fires the watcher again, which hides the button.
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void siteShortcutOpensItsSite() {
        MainActivity activity = start(null);
        activity.sitesList.measure(0, 0);
        // Measuring and laying out the list makes RecyclerView create its rows, so one can be
        // clicked.
        activity.sitesList.layout(0, 0, 900, 900);
        // Child 1 is the second shortcut, matched against the second entry in site_urls.
        activity.sitesList.getChildAt(1).performClick();
        assertEquals(activity.getResources().getStringArray(R.array.site_urls)[1], currentUrl(activity));
    }

    @Test
    public void homeClosesEveryTab() {
        MainActivity activity = start(null);
        activity.getBrowser().openUrl("http://a.example");
        activity.getBrowser().openUrl("http://b.example");
        // Idle so both tabs exist before home is pressed.
        current(activity);
        activity.findViewById(R.id.btn_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getBrowser().tabs.isEmpty());
        // Both the tab list and the manager must be empty of tabs, and no back handler may remain.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BrowserTab));
        assertNull(VDApp.instance.getBackHandler());
    }

    @Test
    public void downloadsOverlayHidesTabAndBackRestoresIt() {
        MainActivity activity = start(null);
        activity.getBrowser().openUrl("http://a.example");
        BrowserTab tab = current(activity);
        View download = activity.findViewById(R.id.btn_download);
        // Two clicks with idles between: the second must not add a second overlay, as the count of
        // 1 checks.
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay hides the tab and pauses its web view.
        assertEquals(View.GONE, tab.getView().getVisibility());
        assertTrue(shadowOf(tab.webView).wasOnPauseCalled());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "Downloads".equals(f.getTag())).count());
        // Back removes the overlay; the tab is shown again and takes back handling.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.fragmentManager.findFragmentByTag("Downloads"));
        assertEquals(View.VISIBLE, tab.getView().getVisibility());
        assertSame(tab, VDApp.instance.getBackHandler());
    }

    @Test
    public void backGoesThroughHistoryThenTabsThenStartScreen() {
        MainActivity activity = start(null);
        activity.getBrowser().openUrl("http://a.example");
        activity.getBrowser().openUrl("http://b.example");
        BrowserTab top = current(activity);
        top.webView.loadUrl("http://b.example/next");
        // Sets the shadow's history flag so back has a page to return to.
        shadowOf(top.webView).setCanGoBack(true);
        // With history, back goes back in the page and keeps the tab.
        activity.onBackPressed();
        assertEquals(1, shadowOf(top.webView).getGoBackInvocations());
        shadowOf(top.webView).setCanGoBack(false);
        // Without history, back closes the top tab and the one below becomes the handler.
        activity.onBackPressed();
        assertEquals(1, activity.getBrowser().tabs.size());
        assertSame(current(activity), VDApp.instance.getBackHandler());
        // Closing the last tab leaves no handler.
        activity.onBackPressed();
        assertNull(VDApp.instance.getBackHandler());
        // With no handler, back returns to StartActivity and finishes this screen.
        activity.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchLinkIsOpenedOnStart() {
        // The data URL of a VIEW intent is opened in a tab at start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://video.example/v/1"))).setup();
        MainActivity activity = controller.get();
        assertEquals("https://video.example/v/1", currentUrl(activity));
        current(activity).webView.loadUrl("http://elsewhere.example");
        // Pausing, stopping and restarting must not open the link again: one tab, still on the URL
        // loaded after it.
        controller.pause().stop().restart().resume();
        assertEquals(1, activity.getBrowser().tabs.size());
        assertEquals("http://elsewhere.example", currentUrl(activity));
    }

    @Test
    public void tabsSurviveRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().getBrowser().openUrl("http://a.example");
        current(controller.get());
        // recreate() destroys and rebuilds the activity; the tab comes back from the fragment
        // manager, and the helper makes it the back handler again.
        controller.recreate();
        MainActivity activity = controller.get();
        assertEquals(1, activity.getBrowser().tabs.size());
        assertEquals("http://a.example", currentUrl(activity));
        assertSame(current(activity), VDApp.instance.getBackHandler());
    }
}
