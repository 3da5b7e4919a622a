/*
 * Nearby tab on the query screen, selecting tab index 0; the city listener uses 1 and the orders
 * listener 2.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryNearbyTabListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryNearbyTabListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.selectTab(activity, 0);
    }
}
