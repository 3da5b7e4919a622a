// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

/**
 * Moves and zooms its MapView. Moves take effect at once (no animation).
 */
public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /**
     * Keeps the level within 3 to 19 and returns the level set.
     */
    public int setZoom(int level) {
        mapView.zoom = Math.max(3, Math.min(19, level));
        mapView.invalidate();
        return mapView.zoom;
    }
}
