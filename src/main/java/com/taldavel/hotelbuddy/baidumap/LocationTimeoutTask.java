/*
 * Posts message 102 to HotelMapActivity's handler and logs a warning; the handler then stops
 * waiting if the location dialog still shows.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.util.Log;

final class LocationTimeoutTask implements Runnable
{
    final HotelMapActivity activity;

    LocationTimeoutTask(HotelMapActivity hotelmapactivity)
    {
        this.activity = hotelmapactivity;
    }

    public final void run()
    {
        activity.handler.sendEmptyMessage(102);
        Log.w("HotelMapActivity", "Fail to get Location!");
    }
}
