/*
 * Stand-in for com.here.android.mpa.mapping.MapRoute of the HERE Mobile SDK 3.x (vendor AAR, served
 * by no registry): a calculated route shown on a Map. Nothing is drawn.
 */
package com.here.android.mpa.mapping;

import com.here.android.mpa.routing.Route;

public class MapRoute extends MapObject {
    private final Route route;

    public MapRoute(Route route) {
        this.route = route;
    }

    @Override
    public Type getType() {
        return Type.ROUTE;
    }

    /** Not called by the app; lets tests see which route was put on the map. */
    public Route getRoute() {
        return route;
    }
}
