/*
 * Stand-in for com.google.android.gms.location.LocationServices.
 * The real play-services-location is served, but its client binds to Google Play services on the
 * device for fixes, and that can't be had here.
 * Hands out the stand-in FusedLocationProviderClient, which is fed by Android's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
