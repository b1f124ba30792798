/*
 * Stand-in for com.google.android.gms.location.LocationResult.
 * The real play-services-location is served, but its client binds to Google Play services on the
 * device for fixes, and that can't be had here.
 * The locations of one update, oldest first.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = new ArrayList<>(locations);
    }

    /** The newest location, or null if there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
