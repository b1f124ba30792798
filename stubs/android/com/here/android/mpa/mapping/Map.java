/*
 * Stand-in for com.here.android.mpa.mapping.Map of the HERE Mobile SDK 3.x (vendor AAR, served by no
 * registry): the map objects added to it, its centre and its zoom level. Nothing is rendered.
 */
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Map {
    public enum Animation {
        LINEAR
    }

    private final List<MapObject> mapObjects = new ArrayList<>();
    private GeoCoordinate center = new GeoCoordinate(0, 0);
    private double zoomLevel;

    public Map() {
    }

    public boolean addMapObject(MapObject mapObject) {
        return mapObjects.add(mapObject);
    }

    public boolean removeMapObject(MapObject mapObject) {
        return mapObjects.remove(mapObject);
    }

    /** Not called by the app; lets tests see the objects on the map, in the order added. */
    public List<MapObject> getMapObjects() {
        return Collections.unmodifiableList(mapObjects);
    }

    /** The animation is ignored: the centre moves at once. */
    public void setCenter(GeoCoordinate center, Animation animation) {
        this.center = center;
    }

    public GeoCoordinate getCenter() {
        return center;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
