package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryMapStayDayMinusListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryMapStayDayMinusListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        int nights = 10;
        int current = HotelQueryActivity.stayDays(activity.mapStayDayText);
        if(current > 1)
            nights = current - 1;
        activity.mapStayDayText.setText(String.valueOf(nights));
    }
}
