/*
 * Phone button on the map part of the query screen; each click passes the stored activity to the
 * static dialHotLine.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryMapTelListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryMapTelListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.dialHotLine(activity);
    }
}
