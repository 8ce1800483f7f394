/*
 * Fragment whose view is a TouchableWebView it builds itself; the view loads the url argument
 * once, on creation, and passes downloads a page offers to VDApp's service intent. As a back
 * handler it first walks the page history and, when there is none, removes itself and has the
 * browser's helper recompute the tab list and back handler.
 */
package app.video.ui.browser;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.bribenex.videodownload.MainActivity;
import com.bribenex.videodownload.VDApp;
import com.bribenex.videodownload.browsing_feature.TouchableWebView;

/**
 * One browser tab: a web view on its URL ("url" argument) that keeps links inside the tab.
 */
public class BrowserTab extends Fragment implements MainActivity.BackHandler {
    /**
     * Public so tests and other classes can reach the view; it is null until onCreateView runs.
     */
    public TouchableWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new TouchableWebView(getActivity(), null);
        // A plain WebViewClient makes links load in this view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        // A download that the page offers goes to the download service.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, length) ->
                getActivity().startService(VDApp.instance.getServiceIntent().setData(Uri.parse(url))));
        // Loaded only here, so a tab the fragment manager recreates reloads from its saved
        // argument, as tabsSurviveRecreation checks; the argument must hold url, as openUrl sets
        // it.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    /**
     * Also called by MainActivity when the downloads overlay closes over this tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The view is made visible again because the downloads overlay hides it, and
        // webView.onResume undoes the pause applied then.
        getView().setVisibility(View.VISIBLE);
        webView.onResume();
    }

    @Override
    public void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // The helper hands back handling to the tab below, or to none.
        MainActivity activity = (MainActivity) getActivity();
        // The remove commit is asynchronous; update() runs executePendingTransactions, so this tab
        // is already gone when the list is rebuilt.
        getFragmentManager().beginTransaction().remove(this).commit();
        activity.getBrowser().browserHelper.update(activity);
    }
}
