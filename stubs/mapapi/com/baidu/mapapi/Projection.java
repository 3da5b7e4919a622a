// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.graphics.Point;

/**
 * Maps view pixels to points and back for the current centre and zoom of its MapView: the
 * centre sits in the middle of the view, and a pixel spans 360 / (256 * 2^zoom) degrees on both
 * axes (north up).
 */
public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private double e6PerPixel() {
        return 360E6 / (256L << mapView.zoom);
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        GeoPoint center = mapView.center;
        double scale = e6PerPixel();
        out.x = mapView.getWidth() / 2
                + (int) Math.round((point.getLongitudeE6() - center.getLongitudeE6()) / scale);
        out.y = mapView.getHeight() / 2
                - (int) Math.round((point.getLatitudeE6() - center.getLatitudeE6()) / scale);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        GeoPoint center = mapView.center;
        double scale = e6PerPixel();
        return new GeoPoint(
                center.getLatitudeE6() - (int) Math.round((y - mapView.getHeight() / 2) * scale),
                center.getLongitudeE6() + (int) Math.round((x - mapView.getWidth() / 2) * scale));
    }
}
