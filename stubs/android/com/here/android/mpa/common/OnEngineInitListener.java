/*
 * Stand-in for com.here.android.mpa.common.OnEngineInitListener of the HERE Mobile SDK 3.x (vendor
 * AAR, served by no registry): told by MapEngine.init whether the engine started.
 */
package com.here.android.mpa.common;

public interface OnEngineInitListener {
    enum Error {
        NONE
    }

    void onEngineInitializationCompleted(Error error);
}
