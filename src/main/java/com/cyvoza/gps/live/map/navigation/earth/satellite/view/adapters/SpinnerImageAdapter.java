/*
 * Spinner adapter for transport modes. The closed spinner shows only the icon at the selected
 * position, and the drop-down rows show icon and name, both read by position from parallel arrays
 * in VoiceSearch.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.utils.VoiceSearch;

public class SpinnerImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public SpinnerImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counted from transportNames, so transportIcons needs at least as many entries.
        return VoiceSearch.transportNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows are identified only by position; no item object or distinct id is provided.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so convertView is never reused.
        convertView = inflater.inflate(R.layout.custom_spinner_items_images, null);

        ImageView icon = convertView.findViewById(R.id.imageView_v);
        TextView names = convertView.findViewById(R.id.textView_v);

        icon.setImageResource(VoiceSearch.transportIcons[position]);
        // The name is hidden so the closed spinner shows the icon alone.
        names.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.custom_spinner_items_images, null);

        ImageView icon = convertView.findViewById(R.id.imageView_v);
        TextView names = convertView.findViewById(R.id.textView_v);

        icon.setImageResource(VoiceSearch.transportIcons[position]);
        names.setText(VoiceSearch.transportNames[position]);

        return convertView;
    }
}
