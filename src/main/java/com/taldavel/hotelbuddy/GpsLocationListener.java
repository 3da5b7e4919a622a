/*
 * Receives GPS updates registered by LocalConfig.requestLocation and turns the first fix at most
 * 600000 ms old into a nearest-city lookup, then unregisters itself. The locationUpdatesRequested
 * flag stays set, so requestLocation does not register it again until stopLocationUpdates clears
 * the flag.
 */
package com.taldavel.hotelbuddy;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

final class GpsLocationListener implements LocationListener {

	final LocalConfig config;

	GpsLocationListener(LocalConfig config) {
		super();
		this.config = config;
	}

	@Override
	public final void onLocationChanged(Location location) {
		Log.w("LocalConfig", "onLocationChanged - GPS");
		if (location != null
				&& System.currentTimeMillis() - location.getTime() <= 600000L) {
			config.queryCityByCoordinates(config.context, location.getLatitude(),
					location.getLongitude());
			config.locationManager.removeUpdates(config.gpsListener);
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
		Log.w("LocalConfig", "onProviderEnabled: - GPS " + provider);

		// When GPS is switched on, a fresh last known fix is used at once, under the same age
		// limit.
		Location lastFix = config.locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (lastFix != null
				&& System.currentTimeMillis() - lastFix.getTime() <= 600000L) {
			config.queryCityByCoordinates(config.context, lastFix.getLatitude(),
					lastFix.getLongitude());
			config.locationManager.removeUpdates(config.gpsListener);
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
