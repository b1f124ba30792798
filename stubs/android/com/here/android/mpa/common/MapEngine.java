/*
 * Stand-in for com.here.android.mpa.common.MapEngine of the HERE Mobile SDK 3.x (vendor AAR, served
 * by no registry). There is no renderer or map data behind it: init reports success at once, on the
 * calling thread, and keeps the application context so that Image can read its resources.
 */
package com.here.android.mpa.common;

import android.content.Context;

public class MapEngine {
    private static MapEngine instance;

    private Context context;

    private MapEngine() {
    }

    public static synchronized MapEngine getInstance() {
        if (instance == null) {
            instance = new MapEngine();
        }
        return instance;
    }

    public void init(Context context, OnEngineInitListener listener) {
        this.context = context.getApplicationContext();
        listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** The context given to the last init call, or null before the first one. */
    Context getContext() {
        return context;
    }
}
