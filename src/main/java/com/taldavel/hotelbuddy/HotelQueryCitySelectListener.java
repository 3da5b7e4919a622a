/*
 * City control on the query screen that opens managed dialog 2, which Activity.showDialog creates
 * through onCreateDialog on first use.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryCitySelectListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryCitySelectListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.showDialog(2);
    }
}
