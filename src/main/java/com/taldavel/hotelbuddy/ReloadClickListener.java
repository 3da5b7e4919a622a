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
	 * Reload the activity
	 */
	@Override
	public final void onClick(View v) {
		// Delegates to the static reload method with the activity this listener was built for.
		HotelDetailsActivity.reload(hotelDetailsActivity);
	}
}
