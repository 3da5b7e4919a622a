/*
 * Network-provider counterpart of the GPS listener: the first update no more than 600000 ms old is
 * handed to queryCityByCoordinates, and the listener then removes itself. LocalConfig's
 * registration flag stays set, so requestLocation will not register it again before
 * stopLocationUpdates.
 */
package com.taldavel.hotelbuddy;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

final class NetworkLocationListener implements LocationListener {

	final LocalConfig config;

	NetworkLocationListener(LocalConfig config) {
		super();
		this.config = config;
	}

	@Override
	public final void onLocationChanged(Location location) {
		Log.w("LocalConfig", "onLocationChanged - Network");
		// A stale update older than ten minutes is ignored, and the listener stays registered.
		if (location != null
				&& System.currentTimeMillis() - location.getTime() <= 600000L) {
			config.queryCityByCoordinates(config.context, location.getLatitude(),
					location.getLongitude());
			config.locationManager.removeUpdates(config.networkListener);
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
		Log.w("LocalConfig", "onProviderEnabled: Network " + provider);

		// Enabling the provider reuses the last known network fix under the same age limit.
		Location lastFix = config.locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (lastFix != null
				&& System.currentTimeMillis() - lastFix.getTime() <= 600000L) {
			config.queryCityByCoordinates(config.context, lastFix.getLatitude(),
					lastFix.getLongitude());
			config.locationManager.removeUpdates(config.networkListener);
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
