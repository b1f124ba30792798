/*
 * Stand-in for com.google.android.gms.location.LocationServices (Google Play services location,
 * served only by Google's Maven repository, and needing Play services on the device): hands out the
 * stand-in FusedLocationProviderClient, which is fed by Android's LocationManager.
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
