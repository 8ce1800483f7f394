/*
 * Adapter that pairs two string resources by index: site_names gives each cell's label, and
 * site_urls gives the address handed to the activity's browser when that cell is tapped. The item
 * count follows names, so urls must be at least as long as names.
 */
package app.video.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribenex.videodownload.MainActivity;
import com.bribenex.videodownload.R;

/**
 * The grid of video-site shortcuts; tapping one opens its site.
 */
public class SitesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final MainActivity activity;
    private final String[] names;
    private final String[] urls;

    public SitesAdapter(MainActivity activity) {
        this.activity = activity;
        // Both arrays are read once, at construction; position i in one must match position i in
        // the other.
        names = activity.getResources().getStringArray(R.array.site_names);
        urls = activity.getResources().getStringArray(R.array.site_urls);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is enough because RecyclerView.ViewHolder is abstract and the row
        // is a single platform TextView, reached through itemView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(names[position]);
        // The listener is replaced on each bind, so a recycled row always opens the URL of the
        // position it now shows.
        holder.itemView.setOnClickListener(v -> activity.getBrowser().openUrl(urls[position]));
    }

    @Override
    public int getItemCount() {
        // Six names give six cells, as AppTest expects.
        return names.length;
    }
}
