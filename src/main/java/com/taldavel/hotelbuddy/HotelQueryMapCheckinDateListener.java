/*
 * Check-in control on the map part of the query screen; it opens the same managed dialog 1 as the
 * list form's check-in listener.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryMapCheckinDateListener implements View.OnClickListener {
	
	final HotelQueryActivity activity;
    HotelQueryMapCheckinDateListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.showDialog(1);
    }
}
