package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelOrderResultRetryListener implements View.OnClickListener {

    final HotelOrderResultActivity activity;
    HotelOrderResultRetryListener(HotelOrderResultActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.dialHotLine();
    }
}
