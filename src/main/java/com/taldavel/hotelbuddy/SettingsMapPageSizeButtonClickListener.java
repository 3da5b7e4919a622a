/*
 * Button handler for the map page size setting; the clicked view is ignored, and the dialog id
 * must match the text handler's.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsMapPageSizeButtonClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsMapPageSizeButtonClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsMapPageSizeTextClickListener: shows managed dialog 7.
		activity.showDialog(7);
	}

}
