/*
 * Stand-in for com.here.android.mpa.routing.RouteOptions of the HERE Mobile SDK 3.x (vendor AAR,
 * served by no registry): how a route is to be travelled. Only held; the stand-in RouteManager does
 * not route along roads.
 */
package com.here.android.mpa.routing;

public class RouteOptions {
    public enum TransportMode {
        CAR,
        PEDESTRIAN
    }

    public enum Type {
        FASTEST
    }

    private TransportMode transportMode = TransportMode.CAR;
    private Type routeType = Type.FASTEST;

    public RouteOptions() {
    }

    public TransportMode getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }

    public Type getRouteType() {
        return routeType;
    }

    public void setRouteType(Type routeType) {
        this.routeType = routeType;
    }
}
