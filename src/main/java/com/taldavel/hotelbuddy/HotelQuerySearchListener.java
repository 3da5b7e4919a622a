package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQuerySearchListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQuerySearchListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.dialHotLine(activity);
    }
}
