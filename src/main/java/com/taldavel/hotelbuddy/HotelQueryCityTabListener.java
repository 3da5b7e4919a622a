/*
 * City tab on the query screen, selecting tab index 1; the nearby listener uses 0 and the orders
 * listener 2.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryCityTabListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryCityTabListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.selectTab(activity, 1);
    }
}
