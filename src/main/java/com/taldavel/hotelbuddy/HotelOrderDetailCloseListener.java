package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Finishes the order detail activity when the view it is attached to is clicked.
 */
final class HotelOrderDetailCloseListener implements View.OnClickListener {
	final HotelOrderDetailActivity activity;
    HotelOrderDetailCloseListener(HotelOrderDetailActivity activity)
    {
		this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
