package com.cyvoza.gps.live.map.navigation.earth.satellite.view.model;

/**
 * A named point of the street view lists.
 */
public class Place {
    public final String name;
    public final double latitude;
    public final double longitude;

    public Place(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
