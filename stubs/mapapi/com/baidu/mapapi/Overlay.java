// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A layer of a MapView. By default it draws nothing and consumes no touch or tap.
 */
public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /**
     * Returning true stops the event from reaching lower overlays and the map.
     */
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    /**
     * Returning true stops the tap from reaching lower overlays.
     */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
