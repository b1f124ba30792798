/*
 * Stand-in for com.here.android.mpa.mapping.MapView of the HERE Mobile SDK 3.x (vendor AAR, served by
 * no registry): a View that holds a Map but draws nothing. A tap (ACTION_UP) selects the visible
 * markers within TAP_RADIUS_DP of it and passes them to the MapGesture listeners. Markers are placed
 * with a plain linear projection: the map's centre is the view's centre, and one pixel spans
 * 360 / (256 * 2^zoom) degrees of latitude and of longitude (north is up).
 */
package com.here.android.mpa.mapping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private static final float TAP_RADIUS_DP = 24f;

    private Map map;
    private final MapGesture mapGesture = new MapGesture();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public MapGesture getMapGesture() {
        return mapGesture;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                List<ViewObject> selected = markersAt(event.getX(), event.getY());
                if (!selected.isEmpty()) {
                    mapGesture.dispatchMapObjectsSelected(selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private List<ViewObject> markersAt(float x, float y) {
        List<ViewObject> selected = new ArrayList<>();
        if (map == null) {
            return selected;
        }
        GeoCoordinate center = map.getCenter();
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2.0, map.getZoomLevel()));
        float radius = TAP_RADIUS_DP * getResources().getDisplayMetrics().density;
        for (MapObject mapObject : map.getMapObjects()) {
            if (!(mapObject instanceof MapMarker) || !mapObject.isVisible()) {
                continue;
            }
            GeoCoordinate coordinate = ((MapMarker) mapObject).getCoordinate();
            if (coordinate == null) {
                continue;
            }
            double markerX = getWidth() / 2.0
                    + (coordinate.getLongitude() - center.getLongitude()) / degreesPerPixel;
            double markerY = getHeight() / 2.0
                    - (coordinate.getLatitude() - center.getLatitude()) / degreesPerPixel;
            if (Math.hypot(markerX - x, markerY - y) <= radius) {
                selected.add(mapObject);
            }
        }
        return selected;
    }
}
