package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Hotline dial click listener
 */
final class HotelDetailsDialClickListener implements View.OnClickListener {
	final HotelDetailsActivity hotelDetailsActivity;

	HotelDetailsDialClickListener(HotelDetailsActivity hotelDetailsActivity) {
		this.hotelDetailsActivity = hotelDetailsActivity;
	}

	/**
	 * Dials the hot line
	 */
	@Override
	public final void onClick(View v) {
		// Delegates to the static dialHotline method with the activity this listener was built for.
		HotelDetailsActivity.dialHotline(hotelDetailsActivity);
	}
}
