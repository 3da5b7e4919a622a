/*
 * Handles a location fix for HotelMapActivity: it saves the coordinates, clears the map overlays,
 * resolves the city from the converted point and cancels the pending timeout.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;

final class LocationUpdateListener implements LocationListener{
    final HotelMapActivity activity;

    LocationUpdateListener(HotelMapActivity hotelmapactivity){
        this.activity = hotelmapactivity;
    }

    public final void onLocationChanged(Location location){
        activity.savedLongitude = location.getLongitude();
        activity.savedLatitude = location.getLatitude();
        activity.mapView.getOverlays().clear();
        GeoPoint geopoint = HotelMapActivity.toBaiduPoint(activity.savedLongitude, activity.savedLatitude);
        // Converts E6 integers back to degrees; e.g. 116404000 becomes 116.404.
        activity.settings.updateCityFromCoordinates(activity, geopoint.getLongitudeE6() / 1000000D, geopoint.getLatitudeE6() / 1000000D);
        activity.cityName = activity.settings.getCityName();
        // Removing message 102 keeps the location timeout from acting after a fix has arrived.
        activity.handler.removeMessages(102);
        // Only nearby mode goes on to message 0, which relocates the map.
        if(activity.nearbyMode){
            activity.handler.sendEmptyMessage(0);
        }
    }
}
