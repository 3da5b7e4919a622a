package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryMapStayDayAddListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryMapStayDayAddListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        int nights = 1;
        int current = HotelQueryActivity.stayDays(activity.mapStayDayText);
        if(current < 10)
            nights = current + 1;
        activity.mapStayDayText.setText(String.valueOf(nights));
    }
}
