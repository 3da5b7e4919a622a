package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryPickListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryPickListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.submitQuery(activity);
    }
}
