/*
 * Stand-in for com.here.android.mpa.common.Image of the HERE Mobile SDK 3.x (vendor AAR, served by
 * no registry): a marker icon given as a drawable resource id. Its height is read from the bitmap's
 * bounds through the resources of the context MapEngine was started with; it is 0 when unknown (no
 * resource set, engine not started, or not a bitmap).
 */
package com.here.android.mpa.common;

import android.content.Context;
import android.graphics.BitmapFactory;

public class Image {
    private int resourceId;

    public Image() {
    }

    public void setImageResource(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Not called by the app; lets tests see which drawable a marker shows. */
    public int getImageResource() {
        return resourceId;
    }

    public long getHeight() {
        Context context = MapEngine.getInstance().getContext();
        if (context == null || resourceId == 0) {
            return 0;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        return Math.max(options.outHeight, 0);
    }
}
