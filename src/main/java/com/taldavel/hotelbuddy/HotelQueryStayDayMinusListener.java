package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryStayDayMinusListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryStayDayMinusListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        int nights = 10;
        int current = HotelQueryActivity.stayDays(activity.stayDayText);
        if(current > 1)
            nights = current - 1;
        activity.stayDayText.setText(String.valueOf(nights));
    }
}
