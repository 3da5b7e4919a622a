/*
 * Orders tab on the query screen, selecting tab index 2; the nearby listener uses 0 and the city
 * listener 1.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryOrdersTabListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryOrdersTabListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.selectTab(activity, 2);
    }
}
