// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

/**
 * Moves points into the map's datum by fixed small offsets (micro-degrees). Stateless, and every
 * call returns a new point, so it is safe on any thread.
 */
public final class CoordinateConvert {
    // WGS-84 to GCJ-02, then GCJ-02 to the map's datum: roughly the shifts seen around Beijing.
    private static final int GCJ_LAT = 1300;
    private static final int GCJ_LON = 6100;
    private static final int MAP_LAT = 6000;
    private static final int MAP_LON = 6000;

    private CoordinateConvert() {
    }

    public static GeoPoint fromWgs84ToBaidu(GeoPoint p) {
        return new GeoPoint(p.getLatitudeE6() + GCJ_LAT + MAP_LAT,
                p.getLongitudeE6() + GCJ_LON + MAP_LON);
    }

    public static GeoPoint fromGcjToBaidu(GeoPoint p) {
        return new GeoPoint(p.getLatitudeE6() + MAP_LAT, p.getLongitudeE6() + MAP_LON);
    }

    /**
     * Unpacks the result of the from... methods; here that is a plain copy.
     */
    public static GeoPoint bundleDecode(GeoPoint p) {
        return new GeoPoint(p.getLatitudeE6(), p.getLongitudeE6());
    }
}
