/*
 * Lists the given strings as rows. When a row is tapped, its text is passed to
 * MapNavigation.searchMap with spaces turned into plus signs.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.utils.MapNavigation;

import java.util.List;

public class VoiceNavigationAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor keeps the caller's list by reference. Changes to it appear only after the
     * adapter is notified, and row count and clicks read it live.
     */
    private List<String> items;

    public VoiceNavigationAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(VoiceNavigationViewHolder holder, final int position) {

        holder.title.setText(items.get(position));
    }

    public VoiceNavigationViewHolder createHolder(ViewGroup parent, int viewType) {
        return new VoiceNavigationViewHolder(LayoutInflater.from(context).inflate(R.layout.voice_navigation_row_item, parent, false));

    }

    // Holder for our voice navigation row view
    class VoiceNavigationViewHolder extends RecyclerView.ViewHolder {
        // Name TextView
        TextView title;

        VoiceNavigationViewHolder(View view) {
            super(view);
            // Setting up the title view
            title = view.findViewById(R.id.tv_name);
            // The listener is attached once per holder rather than on each bind, so searchItem
            // reads the row's current adapter position at tap time.
            view.setOnClickListener(view1 -> {
                searchItem(view1);
            });

        }

        private void searchItem(View view) {
            // Example: the item "coffee shop near me" is searched as "coffee+shop+near+me".
            MapNavigation.searchMap(context, items.get(getAdapterPosition()).replace(" ", "+"));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VoiceNavigationViewHolder) holder, position);
    }
}
