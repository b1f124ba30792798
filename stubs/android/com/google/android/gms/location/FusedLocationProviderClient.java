/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient.
 * The real play-services-location is served, but its client binds to Google Play services on the
 * device for fixes, and that can't be had here.
 * It is fed by Android's LocationManager instead: the last known location comes from the GPS
 * provider, else the network provider; updates are a LocationListener registered on whichever of
 * those two providers exist, with the request's interval as minimum time. The tasks are the real
 * com.google.android.gms.tasks ones. Missing location permission surfaces as the SecurityException
 * LocationManager throws.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER
    };

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A completed task holding the last known location, or null if no provider has one. */
    public Task<Location> getLastLocation() {
        List<String> existing = locationManager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (existing.contains(provider)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return Tasks.forResult(location);
                }
            }
        }
        return Tasks.forResult(null);
    }

    /** Updates go to the callback on the given looper; a callback registered before is replaced. */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback,
                                       Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        List<String> existing = locationManager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (existing.contains(provider)) {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                        looper);
            }
        }
        listeners.put(callback, listener);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
