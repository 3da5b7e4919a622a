/*
 * Check-in control on the query screen that opens managed dialog 1; Activity.showDialog builds it
 * through onCreateDialog once and reuses it.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryCheckinDateListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryCheckinDateListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.showDialog(1);
    }
}
