package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryStayDayAddListener implements View.OnClickListener {

	final HotelQueryActivity activity;
	HotelQueryStayDayAddListener(HotelQueryActivity activity)
    {
		super();
		this.activity = activity;
    }

    public final void onClick(View view)
    {
        int nights = 1;
        int current = HotelQueryActivity.stayDays(activity.stayDayText);
        if(current < 10)
            nights = current + 1;
        
        activity.stayDayText.setText(String.valueOf(nights));
    }
}
