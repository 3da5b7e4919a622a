package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryDateListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryDateListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.submitMapQuery(activity);
    }
}
