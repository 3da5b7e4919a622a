/*
 * Minus button for the list form's stay length: it reads the day count from stayDayText and writes
 * back one less.
 */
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
        int i = 10;
        int j = HotelQueryActivity.stayDays(activity.stayDayText);
        String s;
        // Counts of 1 or less wrap to 10, so 5 becomes 4 and 1 becomes 10.
        if(j > 1)
            i = j - 1;
        s = String.valueOf(i);
        activity.stayDayText.setText(s);
    }
}
