// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Relays fixes of Android's LocationManager (WGS-84) to the registered listeners on the main
 * thread, only when the position changes. Provider 0 is GPS, any other is the network provider.
 */
public class MKLocationManager {
    private final LocationManager system;
    private final Set<String> providers = new LinkedHashSet<>();
    private final List<LocationListener> listeners = new ArrayList<>();
    private final android.location.LocationListener relay = this::deliver;
    private Location last;
    private boolean started;

    MKLocationManager(Context context) {
        system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean enableProvider(int provider) {
        return providers.add(provider == 0 ? LocationManager.GPS_PROVIDER
                : LocationManager.NETWORK_PROVIDER);
    }

    public boolean requestLocationUpdates(LocationListener listener) {
        return listeners.add(listener);
    }

    void start() {
        if (started) {
            return;
        }
        started = true;
        Location newest = null;
        for (String provider : providers) {
            try {
                Location known = system.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
                system.requestLocationUpdates(provider, 1000L, 0f, relay, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w("MKLocationManager", provider + ": " + e.getMessage());
            }
        }
        if (newest != null) {
            final Location fix = newest;
            new Handler(Looper.getMainLooper()).post(() -> deliver(fix));
        }
    }

    void stop() {
        if (started) {
            started = false;
            system.removeUpdates(relay);
        }
    }

    private void deliver(Location fix) {
        if (!started || (last != null && last.getLatitude() == fix.getLatitude()
                && last.getLongitude() == fix.getLongitude())) {
            return;
        }
        last = fix;
        for (LocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(fix);
        }
    }
}
