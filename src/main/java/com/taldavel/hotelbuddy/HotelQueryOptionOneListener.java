package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryOptionOneListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryOptionOneListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.selectTab(activity, 1);
    }
}
