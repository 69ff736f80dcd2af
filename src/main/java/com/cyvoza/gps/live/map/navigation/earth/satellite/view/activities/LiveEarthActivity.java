package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.adapters.MapTypeAdapter;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.utils.MapNavigation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Live map with a tile for each map type. With location off it asks for GPS to be enabled.
 */
public class LiveEarthActivity extends AppCompatActivity implements OnMapReadyCallback {
    private static final int REQUEST_ENABLE_GPS = 201;
    /**
     * The map type of each tile, in the order of VoiceSearch.mapTypeNames.
     */
    private static final int[] MAP_TYPES = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_HYBRID,
            GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN};
    private GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_earth);
        ((MapView) findViewById(R.id.map_view)).getMapAsync(this);
        RecyclerView mapTypes = findViewById(R.id.rv_map_types);
        mapTypes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mapTypes.setAdapter(new MapTypeAdapter(this));
        if (!MapNavigation.isLocationEnabled(this)) {
            MapNavigation.promptEnableGps(this, REQUEST_ENABLE_GPS);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
    }

    /**
     * Called by MapTypeAdapter with the position of the tapped tile.
     */
    public void setMapType(int position) {
        if (map != null) {
            map.setMapType(MAP_TYPES[position]);
        }
    }
}
