/*
 * Broadcast receiver tied to the query activity; each broadcast it gets, whatever the intent
 * holds, runs updateNetworkState on that activity, and neither context nor intent is read.
 */
package com.taldavel.hotelbuddy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HotelQueryConnectivityReceiver extends BroadcastReceiver {

    final HotelQueryActivity activity;
    HotelQueryConnectivityReceiver(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        HotelQueryActivity.updateNetworkState(activity);
    }
}
