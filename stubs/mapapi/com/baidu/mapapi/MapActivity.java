// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.app.Activity;

/**
 * An Activity that hosts a MapView.
 */
public abstract class MapActivity extends Activity {

    public boolean initMapActivity(BMapManager manager) {
        return manager != null;
    }

    protected abstract boolean isRouteDisplayed();
}
