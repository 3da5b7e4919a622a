/*
 * Search button handler that takes the search city from settings, falls back to the activity's
 * located city when settings have none, then starts a locate-and-search in the current mode.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.text.TextUtils;
import android.view.View;

final class SearchClickListener implements View.OnClickListener{
    final HotelMapActivity activity;

    SearchClickListener(HotelMapActivity hotelmapactivity){
        this.activity = hotelmapactivity;
    }

    public final void onClick(View view){
        activity.searchParams.cityName = activity.settings.getCityName();
        if(TextUtils.isEmpty(activity.searchParams.cityName))
            activity.searchParams.cityName = activity.cityName;
        activity.locateAndSearch(activity.nearbyMode, true);
    }
}
