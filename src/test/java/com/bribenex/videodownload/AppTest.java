/*
 * Robolectric tests that drive the app's screens through their real click handlers and check the
 * results through shadows: started intents, shown dialogs, log lines and files on disk. The
 * helpers next and idle read the next started activity and drain the main looper, which is needed
 * wherever work is posted instead of run at once. Several tests start MainActivity through
 * BrowserTest.start, and some rely on state that outlives one activity, such as preferences and
 * VDApp.instance.
 */
package com.bribenex.videodownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bribenex.videodownload.download_feature.DownloadManager;
import com.pelrotor.android.cache.ProcessNameCache;
import com.sun.net.httpserver.HttpServer;

import d.d.b.a.a.e_2;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Pops the next intent recorded by the activity's shadow; each call consumes one, so a second
     * call gives a later intent or null.
     */
    static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs everything queued on the main looper, such as fragment commits and posted callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartOpensBrowserScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent launch = start.getPackageManager().getLaunchIntentForPackage(start.getPackageName());
        // The manifest's launcher entry must be StartActivity.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        start.findViewById(R.id.start).performClick();
        // MainActivity is built from the intent StartActivity sent, so this follows the real Start
        // path.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(start)).setup().get();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(main.findViewById(R.id.btn_download).getAnimation());
        assertEquals(3, ((GridLayoutManager) main.sitesList.getLayoutManager()).getSpanCount());
        assertEquals(6, main.sitesList.getAdapter().getItemCount());
        // The banner container's first child must be an e_2 view.
        assertTrue(((android.view.ViewGroup) main.findViewById(R.id.banner_container)).getChildAt(0) instanceof e_2);
        assertNotNull(main.interstitialAd);
    }

    @Test
    public void exitScreenIgnoresBackNoReturnsYesCloses() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        Intent exit = next(start);
        // Both ExitActivity instances are built from the same intent, one for each button.
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        assertTrue((no.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(no.exitText.getAnimation());
        no.onBackPressed();
        // Back is ignored on the exit screen: it does not finish.
        assertFalse(no.isFinishing());
        no.findViewById(R.id.no).performClick();
        assertTrue(no.isFinishing());
        // No finishes only the exit screen; the launcher beneath keeps running.
        assertFalse(start.isFinishing());
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        yes.findViewById(R.id.yes).performClick();
        assertTrue(yes.isFinishing());
    }

    @Test
    public void ratingPromptFromThirdLaunchUntilRated() {
        // shown holds the last dialog seen, so an unchanged latest dialog means this launch showed
        // none.
        AlertDialog shown = null;
        // Each pass starts a fresh MainActivity in the same test, so preferences carry the launch
        // count forward.
        for (int launch = 1; launch <= 8; launch++) {
            MainActivity activity = BrowserTest.start(null);
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Launches 1 and 2 come before the prompt starts, and launch 8 comes after rating, so
            // none of them may show a new dialog.
            if (launch < 3 || launch == 8) {
                assertSame(shown, latest);
                continue;
            }
            assertTrue(latest != shown && latest.isShowing());
            // e.g. launches 3 to 6 give a cancelable dialog and launch 7 a dialog that cannot be
            // cancelled.
            assertEquals(launch < 7, shadowOf(latest).isCancelable());
            shown = latest;
            if (launch == 7) {
                // Rating at launch 7 must open the store page and set iii to 1.
                latest.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
                assertEquals("https://play.google.com/store/apps/details?id=com.bribenex.videodownload",
                        next(activity).getDataString());
                assertEquals(1, activity.getSharedPreferences("adsflow", 0).getInt("iii", 0));
            }
        }
        // c_ii in scratchflow counts every launch, prompt or not, so eight launches give 8.
        assertEquals(8, VDApp.instance.getSharedPreferences("scratchflow", 0).getInt("c_ii", 0));
    }

    @Test
    public void adIconShowsAnAd() {
        MainActivity activity = BrowserTest.start(null);
        activity.adClickView.performClick();
        // Only the fallback path logs under the StartAppAd tag, since the interstitial here never
        // reports a loaded ad.
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
    }

    @Test
    public void permissionResultReachesDelegate() {
        MainActivity activity = BrowserTest.start(null);
        int[][] got = new int[1][];
        // The delegate records the request code and first result; the one-element array lets the
        // lambda write back.
        activity.setPermissionDelegate((code, permissions, results) -> got[0] = new int[] {code, results[0]});
        // -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {-1});
        assertArrayEquals(new int[] {7, -1}, got[0]);
    }

    @Test
    public void processNameIsLookedUpOffMainThreadAndCached() throws Exception {
        String[] names = new String[2];
        // A lookup from an already interrupted thread must give up its wait; its exception is
        // swallowed.
        Thread interrupted = new Thread(() -> {
            Thread.currentThread().interrupt();
            try {
                ProcessNameCache.lookup.fetchProcessName(VDApp.instance);
            } catch (Exception expected) {
            }
        });
        interrupted.start();
        interrupted.join();
        // The hand-over now runs with no caller waiting in take().
        idle();
        // The first real lookup blocks until the main looper runs, so the loop waits for the
        // WAITING state before idling.
        Thread first = new Thread(() -> names[0] = ProcessNameCache.lookup.fetchProcessName(VDApp.instance));
        first.start();
        // Idling too early would leave the thread waiting with nothing left to wake it.
        while (first.isAlive() && first.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        idle();
        first.join();
        // The second lookup runs with no idle, so it can only finish from the cache; the 5-second
        // join keeps a hang from stalling the test.
        Thread second = new Thread(() -> names[1] = ProcessNameCache.lookup.fetchProcessName(VDApp.instance));
        second.start();
        second.join(5000);
        assertEquals(VDApp.instance.getPackageName(), names[0]);
        // assertSame demands the very same String instance, which only a cached value gives.
        assertSame(names[0], names[1]);
    }

    @Test
    public void pageDownloadIsSavedAndListed() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /clip.mp4 is served, with 5 bytes; any other path gets the server's 404.
        server.createContext("/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("video".getBytes());
            exchange.close();
        });
        server.start();
        MainActivity activity = BrowserTest.start(null);
        // A tab must exist so that its web view's download listener can be called.
        activity.getBrowser().openUrl("http://a.example");
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        for (String name : new String[] {"clip.mp4", "missing.mp4"}) {
            // Calling the tab's listener is what a page offering a file would do.
            shadowOf(BrowserTest.current(activity).webView).getDownloadListener()
                    .onDownloadStart(base + "/" + name, "", "", "video/mp4", 5);
            Intent intent = shadowOf(activity).getNextStartedService();
            // The intent the tab sent carries the URL; building the service from it and calling
            // startCommand runs onStartCommand with start id 1.
            ServiceController<DownloadManager> service =
                    Robolectric.buildService(DownloadManager.class, intent).create().startCommand(0, 1);
            // The copy runs on its own thread, so the test polls until that thread calls stopSelf.
            while (!shadowOf(service.get()).isStoppedBySelf()) {
                Thread.sleep(5);
            }
        }
        server.stop(0);
        // Only clip.mp4 remains, because the failed missing.mp4 was deleted.
        assertArrayEquals(new String[] {"clip.mp4"}, folder.list());
        // The download button opens the overlay, which lists the folder's file names.
        activity.findViewById(R.id.btn_download).performClick();
        idle();
        ListView list = (ListView) activity.fragmentManager.findFragmentByTag("Downloads").getView();
        assertEquals("clip.mp4", list.getAdapter().getItem(0));
    }
}
