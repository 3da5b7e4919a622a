package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Click handler that delegates to the activity's cancelSelection().
 */
final class FilterCancelListener implements View.OnClickListener {

	final HotelAreaFilterActivity activity;
	
	FilterCancelListener(HotelAreaFilterActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		HotelAreaFilterActivity.cancelSelection(activity);
	}

}
