package com.taldavel.hotelbuddy;

import android.view.View;

final class HotLineDialListener implements View.OnClickListener {

    final HotelOrderResultActivity activity;
    HotLineDialListener(HotelOrderResultActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.dialHotLine();
    }
}
