package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryCheckInListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryCheckInListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.selectArea(activity);
    }
}
