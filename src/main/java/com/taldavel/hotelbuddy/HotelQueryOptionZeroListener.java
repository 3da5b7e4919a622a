package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryOptionZeroListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryOptionZeroListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.selectTab(activity, 0);
    }
}
