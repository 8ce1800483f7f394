/*
 * Hosts the browser screen: a search bar, home and download buttons, a grid of sites, ad views,
 * and a browser fragment with no view of its own that holds the open tabs. Text from the bar
 * becomes either a web address or a search query, and the browser fragment opens it. Back presses
 * go through one handler kept on the application object; tabs set it, and home and the downloads
 * screen reset it. A launch count kept in shared preferences decides whether a rating dialog
 * appears, and a launch link is opened in onStart once the browser fragment exists.
 */
package com.bribenex.videodownload;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import d.d.b.a.a.c_2;
import d.d.b.a.a.e_2;
import app.video.ui.AdClickListener;
import app.video.ui.RatingDialogListener;
import app.video.ui.SearchTextWatcher;
import app.video.ui.SitesAdapter;
import app.video.ui.browser.BrowserFragment;
import app.video.ui.browser.BrowserTab;
import app.video.ui.downloads.list.DownloadsFragment;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Set in onCreate from the application context; being static, it holds whatever the latest
     * creation stored.
     */
    public static String packageName;
    public FragmentManager fragmentManager;
    /**
     * Owns the tab list; throughout this class the last entry of that list is treated as the
     * current tab.
     */
    public BrowserFragment browserFragment;
    /**
     * Data of the launching intent, kept until onStart can hand it to the browser.
     */
    public Uri pendingUri;
    /**
     * Receives permission results; it must be set through setPermissionDelegate before any result
     * arrives, because onRequestPermissionsResult calls it without a null check.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionDelegate;
    public EditText searchBar;
    public ImageView searchButton;
    public ImageView searchCancelButton;
    public RecyclerView sitesList;
    /**
     * Number of launches counted so far, read from and written back to preferences in onCreate.
     */
    public int ratingCount = 0;
    public Interstitial interstitialAd;
    public ImageView adClickView;
    /**
     * Read from preferences in onCreate; a value of 1 suppresses the rating dialog.
     */
    public int adsState = 0;
    /**
     * Stores the handler on the application object, so it outlives this activity; null makes back
     * fall through to the start screen.
     */
    public void setBackHandler(BackHandler handler) {
        VDApp.instance.setBackHandler(handler);
    }

    public BrowserFragment getBrowser() {
        return browserFragment;
    }

    @Override
    public void onBackPressed() {
        // The downloads screen is detected by the same tag the download button adds it with, and
        // the current handler runs before tab handling is restored.
        if (fragmentManager.findFragmentByTag("Downloads") != null) {
            VDApp.instance.getBackHandler().handleBack();
            // Closing the downloads screen hands back handling to the last open tab.
            BrowserFragment browser = this.browserFragment;
            if (browser.tabs.size() > 0) {
                List<BrowserTab> tabs = browser.tabs;
                BrowserTab lastTab = tabs.get(tabs.size() - 1);
                // A tab whose view does not exist is skipped, and the back handler is left as it
                // is.
                if (lastTab.getView() != null) {
                    lastTab.onResume();
                    browser.getMainActivity().setBackHandler(lastTab);
                }
            } else {
                browser.getMainActivity().setBackHandler(null);
            }
            interstitialAd.showAd();

        } else if (VDApp.instance.getBackHandler() != null) {
            VDApp.instance.getBackHandler().handleBack();
        } else {
            // With no downloads screen and no handler, the start activity replaces this one
            // instead of the app closing.
            startActivity(new Intent(MainActivity.this, StartActivity.class));
            finish();
            interstitialAd.showAd();

        }
    }

    @Override
    public void onClick(View v) {
        // Search, home and download each end by showing the interstitial if it has loaded, and the
        // other ad otherwise; clearing the bar shows no ad.
        switch (v.getId()) {
            case R.id.btn_search_cancel:
                searchBar.getText().clear();
                break;
            case R.id.btn_search:
                String searchText = searchBar.getText().toString();
                if (isValidUrl(searchText)) {
                    String url = searchText;
                    if (!searchText.startsWith("http")) {
                        url = "http://" + searchText;
                    }
                    getBrowser().openUrl(url);
                } else {
                    String url = "https://google.com/search?q=" + Uri.encode(searchText);
                    getBrowser().openUrl(url);

                }
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.showAd();
                } else {
                    StartAppAd.showAd(this);

                }
                break;
            case R.id.btn_home:
                searchBar.getText().clear();
                final BrowserFragment fragment = getBrowser();
                if (fragment.tabs.size() > 0) {
                    // Tabs are removed through the iterator so the list can shrink while it is
                    // walked, and each tab is removed in its own committed transaction.
                    Iterator<BrowserTab> iterator = fragment.tabs.iterator();
                    while (iterator.hasNext()) {
                        BrowserTab item = iterator.next();
                        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                        transaction.remove(item);
                        transaction.commit();
                        iterator.remove();

                    }
                    // Both branches clear the handler, so the next back press with no downloads
                    // screen goes to the start activity.
                    fragment.getMainActivity().setBackHandler(null);

                } else {
                    fragment.getMainActivity().setBackHandler(null);
                }
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.showAd();
                } else {
                    StartAppAd.showAd(this);

                }
                break;
            case R.id.btn_download:
                // The tag check keeps repeated taps from stacking a second downloads fragment, but
                // the ad is still shown on every tap.
                if (fragmentManager.findFragmentByTag("Downloads") == null) {
                    BrowserFragment f = getBrowser();
                    if (f.tabs.size() > 0) {
                        // The current tab is hidden and its web view paused before the downloads
                        // fragment is placed over the main content.
                        View downloadTabVisible = f.tabs.get(f.tabs.size() - 1).getView();
                        if (downloadTabVisible != null) {
                            downloadTabVisible.setVisibility(View.GONE);
                        }
                    }
                    BrowserFragment frg = getBrowser();
                    if (frg.tabs.size() > 0) {
                        BrowserTab currentTab = frg.tabs.get(frg.tabs.size() - 1);
                        if (currentTab.getView() != null) {
                            currentTab.webView.onPause();
                            Log.d("debug", "onPause: ");
                        }
                    }
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    DownloadsFragment downloadsFragment = new DownloadsFragment();
                    ft.add(R.id.main_content, downloadsFragment, "Downloads");
                    ft.commit();
                }
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.showAd();
                } else {
                    StartAppAd.showAd(this);

                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);

        StartAppAd.disableSplash();
        setContentView(R.layout.activity_main);
        packageName = getApplicationContext().getPackageName();

        // Each creation reads the stored count and then stores it plus one. The first two launches
        // read 0 and 1 and show nothing. The third reads 2 and shows a dialog that can be
        // dismissed. From the seventh launch on, the count read is 6 or more and the dialog cannot
        // be cancelled.
        SharedPreferences settings = getSharedPreferences("scratchflow", 0);
          ratingCount = settings.getInt("c_ii", 0);

        SharedPreferences settings1 = getSharedPreferences("adsflow",0);
        adsState = settings1.getInt("iii",0);
        if (ratingCount >= 2 && adsState!= 1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
            if (ratingCount >= 6) {
                alert.setCancelable(false);
            } else {
                alert.setCancelable(true);
            }
            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
            @SuppressLint("InflateParams") View temp = inflater.inflate(R.layout.rating_dialog, null);
            alert.setPositiveButton("Rate 5 Stars Now", new RatingDialogListener(this));
            alert.setView(temp);
            alert.show();
        }
        ratingCount = ratingCount + 1;

        // commit writes synchronously, so the new count is saved before the rest of setup runs.
        settings = getSharedPreferences("scratchflow", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("c_ii", ratingCount);
        editor.commit();
        // Null when the activity was started without a link.
        pendingUri = getIntent().getData();
        fragmentManager = getSupportFragmentManager();
        // Reusing the fragment stored under tag BM keeps a recreated activity from adding a second
        // browser fragment; it is added without a container, so it gets no place in the layout.
        browserFragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag("BM");
        if (browserFragment == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            browserFragment = new BrowserFragment();
            ft.add(browserFragment, "BM");
            ft.commit();
        }
        searchCancelButton = (ImageView) findViewById(R.id.btn_search_cancel);
        searchCancelButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.btn_search);
        searchBar = (EditText) findViewById(R.id.et_search_bar);
        searchBar.addTextChangedListener(new SearchTextWatcher(this));
        searchBar.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);
        ImageView homeButton = (ImageView) findViewById(R.id.btn_home);
        homeButton.setOnClickListener(this);
        ImageView downloadButton = (ImageView) findViewById(R.id.btn_download);
        Animation animationBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        downloadButton.startAnimation(animationBlink);
        downloadButton.setOnClickListener(this);
        sitesList = (RecyclerView) findViewById(R.id.rvVideoSitesList);
        // Sites are laid out three per row.
        sitesList.setLayoutManager(new GridLayoutManager(this, 3));
        SitesAdapter sitesAdapter = new SitesAdapter(this);
        sitesList.setAdapter(sitesAdapter);
        // Built from this activity, given a size and a unit id from resources, placed in the
        // banner container, and then passed a newly built request object.
        e_2 bannerView = new e_2(this);
        bannerView.setAdSize(d.d.b.a.a.d_2.g);
        bannerView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        LinearLayout layout = (LinearLayout) findViewById(R.id.banner_container);
        layout.addView(bannerView);
        c_2 adRequest = new c_2.a_2().a();
        bannerView.a(adRequest);
        Appnext.init(this);
        // Loading starts here, muted, so the later isAdLoaded checks can pass; until it has
        // loaded, clicks show the other ad.
        interstitialAd = new Interstitial(this, getString(R.string.interstitialad));
        interstitialAd.loadAd();
        interstitialAd.setMute(true);
        ImageView adBlinkView = (ImageView) findViewById(R.id.adblink);
        adClickView = (ImageView) findViewById(R.id.adclick);
        adClickView.setOnClickListener(new AdClickListener(this));
    }

    /**
     * Makes the same choice between address and search query as the search button, but shows no
     * ad; returning true tells the editor the action was handled.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter key calls this on key down and again on key up; only key up opens.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        String searchText = searchBar.getText().toString();
        if (isValidUrl(searchText)) {
            String url = searchText;
            if (!searchText.startsWith("http")) {
                url = "http://" + searchText;
            }
            getBrowser().openUrl(url);
        }
        else {
            String url = "https://google.com/search?q=" + Uri.encode(searchText);
            getBrowser().openUrl(url);
        }

        return true;
    }

    // Same result bookkeeping as the parent activity, then handed to the registered delegate.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissionDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The launch link is opened on the first start, then cleared.
        if (pendingUri != null) {
            getBrowser().openUrl(pendingUri.toString());
            pendingUri = null;
        }
        // On every start the browser helper is refreshed with the fragment's activity, after any
        // pending link has been opened.
        getBrowser().browserHelper.update(getBrowser().getActivity());
    }

    /**
     * Returns the given activity's cancel button, which is null until that activity's onCreate has
     * run.
     */
    public static ImageView getSearchCancelButton(MainActivity activity) {
        return activity.searchCancelButton;
    }

    public void setPermissionDelegate(ActivityCompat.OnRequestPermissionsResultCallback delegate) {
        this.permissionDelegate = delegate;
    }

    /**
     * matches needs the whole text to be a web address, so text with spaces, or words around a
     * link, fails and is searched instead.
     */
    private boolean isValidUrl(String url) {
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(url);
        return m.matches();
    }

    /**
     * Only one handler is active at a time, stored on the application object; after the downloads
     * screen closes, the last tab is installed here.
     */
    public interface BackHandler {
        void handleBack();
    }
}
