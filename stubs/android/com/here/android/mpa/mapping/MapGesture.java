/*
 * Stand-in for com.here.android.mpa.mapping.MapGesture of the HERE Mobile SDK 3.x (vendor AAR, served
 * by no registry): the gesture listeners of one MapView, which hands them the markers under a tap.
 */
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.ViewObject;

import java.util.ArrayList;
import java.util.List;

public class MapGesture {
    public interface OnGestureListener {
        boolean onMapObjectsSelected(List<ViewObject> objects);

        class OnGestureListenerAdapter implements OnGestureListener {
            @Override
            public boolean onMapObjectsSelected(List<ViewObject> objects) {
                return false;
            }
        }
    }

    private final List<OnGestureListener> listeners = new ArrayList<>();

    MapGesture() {
    }

    public void addOnGestureListener(OnGestureListener listener) {
        listeners.add(listener);
    }

    /** Called by MapView with the objects under a tap; every listener is told. */
    void dispatchMapObjectsSelected(List<ViewObject> objects) {
        for (OnGestureListener listener : new ArrayList<>(listeners)) {
            listener.onMapObjectsSelected(objects);
        }
    }
}
