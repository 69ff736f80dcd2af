package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest. The stand-in serves only the GPS provider, which
 * is already the most accurate, so the priority changes nothing.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /** The shortest time between two fixes, handed to LocationManager as its minimum time. */
    long fastestInterval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        if (fastestInterval == 0) {
            fastestInterval = millis;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
