/*
 * Stand-in for com.here.android.mpa.mapping.MapObject of the HERE Mobile SDK 3.x (vendor AAR, served
 * by no registry): something added to a Map, visible until hidden.
 */
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.ViewObject;

public abstract class MapObject extends ViewObject {
    public enum Type {
        MARKER,
        ROUTE
    }

    private boolean visible = true;

    public abstract Type getType();

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
