package com.google.android.gms.maps;

/**
 * Stand-in for Play services' GoogleMap, a map renderer that is not rebuilt here: its view shows
 * the map type it was set to.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final String[] TYPE_NAMES = {"None", "Normal", "Satellite", "Terrain", "Hybrid"};
    private static final int[] TYPE_COLORS = {0xFFFFFFFF, 0xFFE8F5E9, 0xFF263238, 0xFFD7CCC8, 0xFF37474F};

    private final MapView view;

    GoogleMap(MapView view) {
        this.view = view;
        setMapType(MAP_TYPE_NORMAL);
    }

    public void setMapType(int type) {
        view.setText(TYPE_NAMES[type] + " map");
        view.setBackgroundColor(TYPE_COLORS[type]);
        view.setTextColor(type == MAP_TYPE_SATELLITE || type == MAP_TYPE_HYBRID ? 0xFFFFFFFF : 0xFF000000);
    }
}
