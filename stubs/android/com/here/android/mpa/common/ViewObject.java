/*
 * Stand-in for com.here.android.mpa.common.ViewObject of the HERE Mobile SDK 3.x (vendor AAR, served
 * by no registry): the base of everything a map tap can select. All objects here are the app's own.
 */
package com.here.android.mpa.common;

public abstract class ViewObject {
    public enum Type {
        USER_OBJECT
    }

    public Type getBaseType() {
        return Type.USER_OBJECT;
    }
}
