package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryReloadListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryReloadListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.dialHotLine(activity);
    }
}
