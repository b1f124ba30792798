/*
 * Stand-in for com.here.android.mpa.routing.RouteManager of the HERE Mobile SDK 3.x (vendor AAR,
 * served by no registry). There is no routing service: calculateRoute answers at once, on the
 * calling thread, with one Route through the plan's waypoints in order, or with INVALID_PARAMETERS
 * and no result when the plan has fewer than two waypoints.
 */
package com.here.android.mpa.routing;

import java.util.ArrayList;
import java.util.List;

public class RouteManager {
    public enum Error {
        NONE,
        INVALID_PARAMETERS
    }

    public interface Listener {
        void onProgress(int percentage);

        void onCalculateRouteFinished(Error error, List<RouteResult> results);
    }

    public RouteManager() {
    }

    public void calculateRoute(RoutePlan routePlan, Listener listener) {
        List<RouteResult> results = new ArrayList<>();
        if (routePlan.getWaypoints().size() < 2) {
            listener.onCalculateRouteFinished(Error.INVALID_PARAMETERS, results);
            return;
        }
        results.add(new RouteResult(new Route(routePlan.getWaypoints())));
        listener.onCalculateRouteFinished(Error.NONE, results);
    }
}
