/*
 * Minus button for the map form's stay length: it reads the day count from mapStayDayText and
 * writes back one less.
 */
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
        int i = 10;
        int j = HotelQueryActivity.stayDays(activity.mapStayDayText);
        String s;
        // Counts of 1 or less wrap to 10, so 5 becomes 4 and 1 becomes 10.
        if(j > 1)
            i = j - 1;
        s = String.valueOf(i);
        activity.mapStayDayText.setText(s);
    }
}
