package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationSettingsRequest. Every request the app makes needs the GPS
 * provider, so the request carries nothing more.
 */
public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
