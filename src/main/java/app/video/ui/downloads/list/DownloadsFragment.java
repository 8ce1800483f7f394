/*
 * Overlay fragment whose view is a white ListView of the names in the app's external download
 * folder, the same folder DownloadManager writes to. Creating the view claims back handling, and
 * one back press removes the fragment; showing the tab beneath again is left to MainActivity, as
 * BrowserTest checks.
 */
package app.video.ui.downloads.list;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bribenex.videodownload.MainActivity;

/**
 * The downloads overlay: lists the downloaded files and handles back while it is open.
 */
public class DownloadsFragment extends Fragment implements MainActivity.BackHandler {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setBackHandler(this);
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        // The folder is read once, when the view is made, so files that finish later show only the
        // next time the overlay opens.
        String[] files = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).list();
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, files));
        return list;
    }

    @Override
    public void handleBack() {
        // Only removes the overlay; the tab's visibility and back handling come back through
        // MainActivity.
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
