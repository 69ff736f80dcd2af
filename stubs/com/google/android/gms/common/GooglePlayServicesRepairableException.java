package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesRepairableException.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
