/*
 * Button handler for the search range setting; it ignores the clicked view, and its dialog id has
 * to match the text handler's.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsSearchRangeButtonClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsSearchRangeButtonClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsSearchRangeTextClickListener: shows managed dialog 6.
		activity.showDialog(6);
	}

}
