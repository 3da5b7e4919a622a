// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Knows the device's position from Android's LocationManager (the newest last known fix of any
 * provider), moved into the map's datum. It draws nothing and has no compass.
 */
public class MyLocationOverlay extends Overlay {
    private final LocationManager system;
    private boolean enabled;

    public MyLocationOverlay(Context context, MapView mapView) {
        system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean enableMyLocation() {
        enabled = true;
        return true;
    }

    public boolean enableCompass() {
        return false;
    }

    /**
     * Null while disabled or when no provider has a fix.
     */
    public GeoPoint getMyLocation() {
        if (!enabled) {
            return null;
        }
        Location newest = null;
        for (String provider : system.getAllProviders()) {
            try {
                Location known = system.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        if (newest == null) {
            return null;
        }
        return CoordinateConvert.fromWgs84ToBaidu(new GeoPoint(
                (int) (newest.getLatitude() * 1E6), (int) (newest.getLongitude() * 1E6)));
    }
}
