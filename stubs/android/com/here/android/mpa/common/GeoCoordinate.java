/*
 * Stand-in for com.here.android.mpa.common.GeoCoordinate of the HERE Mobile SDK 3.x (vendor AAR,
 * served by no registry): a latitude/longitude pair.
 */
package com.here.android.mpa.common;

public class GeoCoordinate {
    private final double latitude;
    private final double longitude;

    public GeoCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoCoordinate(GeoCoordinate other) {
        this(other.latitude, other.longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
