package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Play services' Place: a place the picker returned.
 */
public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
