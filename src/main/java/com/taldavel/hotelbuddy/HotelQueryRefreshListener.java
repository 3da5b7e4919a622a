package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryRefreshListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryRefreshListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.openSecuritySettings(activity);
    }
}
