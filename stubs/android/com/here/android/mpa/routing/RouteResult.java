/*
 * Stand-in for com.here.android.mpa.routing.RouteResult of the HERE Mobile SDK 3.x (vendor AAR,
 * served by no registry): one route found by RouteManager.
 */
package com.here.android.mpa.routing;

public class RouteResult {
    private final Route route;

    RouteResult(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }
}
