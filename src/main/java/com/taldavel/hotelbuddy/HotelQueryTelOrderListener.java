/*
 * Phone order button on the query screen; each click passes the stored activity to the static
 * dialHotLine, as the map form's phone button does.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryTelOrderListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryTelOrderListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.dialHotLine(activity);
    }
}
