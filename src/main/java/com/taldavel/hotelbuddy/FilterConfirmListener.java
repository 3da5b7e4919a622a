package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Click handler that applies the current filter choices through the activity's confirmSelection().
 */
final class FilterConfirmListener implements View.OnClickListener {

	final HotelAreaFilterActivity activity;
	
	FilterConfirmListener(HotelAreaFilterActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		HotelAreaFilterActivity.confirmSelection(activity);
	}

}
