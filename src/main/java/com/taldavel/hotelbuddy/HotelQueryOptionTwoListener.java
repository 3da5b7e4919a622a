package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryOptionTwoListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryOptionTwoListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.selectTab(activity, 2);
    }
}
