// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.location.Location;

/**
 * Receives WGS-84 fixes from MKLocationManager on the main thread.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
