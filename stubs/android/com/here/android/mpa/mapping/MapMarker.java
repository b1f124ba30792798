/*
 * Stand-in for com.here.android.mpa.mapping.MapMarker of the HERE Mobile SDK 3.x (vendor AAR, served
 * by no registry): a marker with a coordinate, an icon and the icon's anchor point. Nothing is
 * drawn; MapView uses the coordinate to find tapped markers. The anchor point starts at (0, 0), as
 * the stand-in does not know the icon's width, and is only held.
 */
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;

public class MapMarker extends MapObject {
    private GeoCoordinate coordinate;
    private Image icon;
    private final PointF anchorPoint = new PointF();

    public MapMarker() {
    }

    public MapMarker(GeoCoordinate coordinate, Image icon) {
        this.coordinate = coordinate;
        this.icon = icon;
    }

    @Override
    public Type getType() {
        return Type.MARKER;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public Image getIcon() {
        return icon;
    }

    /** A copy: changing it moves the anchor only once it is passed to setAnchorPoint. */
    public PointF getAnchorPoint() {
        return new PointF(anchorPoint.x, anchorPoint.y);
    }

    public void setAnchorPoint(PointF anchorPoint) {
        this.anchorPoint.set(anchorPoint.x, anchorPoint.y);
    }
}
