package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationSettingsResponse: the settings met the request.
 */
public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
