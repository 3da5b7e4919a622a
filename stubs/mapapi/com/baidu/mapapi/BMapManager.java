// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map engine: owns the location manager, whose fixes flow between start() and stop().
 */
public class BMapManager {
    private final Context context;
    private MKLocationManager locationManager;

    public BMapManager(Context context) {
        this.context = context;
    }

    /**
     * The key is not checked and the listener (the app passes none) is not used.
     */
    public boolean init(String key, Object listener) {
        return true;
    }

    public MKLocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = new MKLocationManager(context);
        }
        return locationManager;
    }

    public boolean start() {
        getLocationManager().start();
        return true;
    }

    public boolean stop() {
        if (locationManager != null) {
            locationManager.stop();
        }
        return true;
    }

    public void destroy() {
        stop();
        locationManager = null;
    }
}
