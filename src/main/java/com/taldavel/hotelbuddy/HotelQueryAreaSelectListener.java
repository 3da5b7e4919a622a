/*
 * Click handler on the query screen; each click passes the stored activity to the static
 * selectArea and ignores the view.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryAreaSelectListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryAreaSelectListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.selectArea(activity);
    }
}
