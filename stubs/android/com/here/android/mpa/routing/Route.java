/*
 * Stand-in for com.here.android.mpa.routing.Route of the HERE Mobile SDK 3.x (vendor AAR, served by
 * no registry): a calculated route. The stand-in's route is the plan's waypoints joined in order.
 */
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Route {
    private final List<GeoCoordinate> waypoints;

    Route(List<GeoCoordinate> waypoints) {
        this.waypoints = Collections.unmodifiableList(new ArrayList<>(waypoints));
    }

    /** Not called by the app; lets tests see the points the route goes through. */
    public List<GeoCoordinate> getWaypoints() {
        return waypoints;
    }
}
