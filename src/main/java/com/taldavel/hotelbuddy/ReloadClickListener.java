package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Reload click listener
 */
final class ReloadClickListener implements View.OnClickListener {
	final HotelDetailsActivity hotelDetailsActivity;

	ReloadClickListener(HotelDetailsActivity hotelDetailsActivity) {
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
