/*
 * Shows one tile per map type, with the name and icon taken by position from the parallel arrays
 * in VoiceSearch, and tells the hosting LiveEarthActivity which index was tapped.
 * onCreateViewHolder and onBindViewHolder only delegate to createHolder and bindHolder, casting
 * the holder back to MapTypeViewHolder.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities.LiveEarthActivity;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.utils.VoiceSearch;

public class MapTypeAdapter extends RecyclerView.Adapter {

    /**
     * Must be a LiveEarthActivity, because onTileClick casts it; any other context throws
     * ClassCastException on a tap.
     */
    private Context context;

    public MapTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(MapTypeViewHolder holder, final int position) {

        holder.title.setText(VoiceSearch.mapTypeNames[position]);
        holder.icon.setImageResource(VoiceSearch.mapTypeIcons[position]);
        // The position is kept on the icon's tag so one click method can serve every row; the tag
        // is set again on each bind, so a recycled icon reports its new row.
        holder.icon.setTag(position);
        holder.icon.setOnClickListener(view -> {
            onTileClick(view);
        });
    }

    private void onTileClick(View view) {
        int position = (int) view.getTag();
        ((LiveEarthActivity) context).setMapType(position);
    }

    public MapTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MapTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.map_type_row_item, parent, false));
    }

    // Holder for our map type row view
    class MapTypeViewHolder extends RecyclerView.ViewHolder {
        // Name TextView
        TextView title;

        ImageView icon;

        MapTypeViewHolder(View view) {
            super(view);
            // Setting up the title and icon views
            title = view.findViewById(R.id.tv_name);
            icon = view.findViewById(R.id.iv_drawable);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the icon array, so mapTypeNames needs at least as many entries or
        // bindHolder reads past its end.
        return VoiceSearch.mapTypeIcons.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MapTypeViewHolder) holder, position);
    }
}
