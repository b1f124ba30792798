/*
 * Stand-in for com.google.android.gms.location.LocationCallback.
 * The real play-services-location is served, but its client binds to Google Play services on the
 * device for fixes, and that can't be had here.
 * Receives the updates asked for with FusedLocationProviderClient.requestLocationUpdates.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
