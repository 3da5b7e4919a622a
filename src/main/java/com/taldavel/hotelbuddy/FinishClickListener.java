package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Click listener that finishes the activity
 */
final class FinishClickListener implements View.OnClickListener {
	final HotelDetailsActivity hotelDetailsActivity;

	FinishClickListener(HotelDetailsActivity hotelDetailsActivity) {
		this.hotelDetailsActivity = hotelDetailsActivity;
	}

	/**
	 * Finish the activity
	 */
	@Override
	public final void onClick(View v) {
		// This only calls finish; nothing else is done before the screen closes.
		hotelDetailsActivity.finish();
	}
}
