package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Finishes the query activity when its view is clicked.
 */
final class HotelQueryCloseListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryCloseListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
