/*
 * Stand-in for com.here.android.mpa.routing.RoutePlan of the HERE Mobile SDK 3.x (vendor AAR, served
 * by no registry): the waypoints, in order, and the options of a route to calculate.
 */
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class RoutePlan {
    private final List<GeoCoordinate> waypoints = new ArrayList<>();
    private RouteOptions routeOptions = new RouteOptions();

    public RoutePlan() {
    }

    public void addWaypoint(GeoCoordinate waypoint) {
        waypoints.add(waypoint);
    }

    public RouteOptions getRouteOptions() {
        return routeOptions;
    }

    public void setRouteOptions(RouteOptions routeOptions) {
        this.routeOptions = routeOptions;
    }

    List<GeoCoordinate> getWaypoints() {
        return waypoints;
    }
}
