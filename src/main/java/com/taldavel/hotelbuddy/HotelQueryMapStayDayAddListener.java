/*
 * Plus button for the map form's stay length: it reads the day count from mapStayDayText and
 * writes back one more.
 */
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
        int i = 1;
        int j = HotelQueryActivity.stayDays(activity.mapStayDayText);
        String s;
        // Counts of 10 or more wrap to 1, so 3 becomes 4 and 10 becomes 1.
        if(j < 10)
            i = j + 1;
        s = String.valueOf(i);
        activity.mapStayDayText.setText(s);
    }
}
