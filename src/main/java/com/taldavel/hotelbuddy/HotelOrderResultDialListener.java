/*
 * Click handler on the order result screen that calls the activity's dialHotLine on each click,
 * whatever view was clicked.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelOrderResultDialListener implements View.OnClickListener {

    final HotelOrderResultActivity activity;
    HotelOrderResultDialListener(HotelOrderResultActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.dialHotLine();
    }
}
