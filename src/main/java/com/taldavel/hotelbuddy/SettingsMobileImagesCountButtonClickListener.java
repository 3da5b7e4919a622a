/*
 * Button handler for the mobile image count setting; it ignores the clicked view, and its dialog
 * id must stay equal to the text handler's.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsMobileImagesCountButtonClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsMobileImagesCountButtonClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsMobileImagesCountTextClickListener: shows managed dialog 5.
		activity.showDialog(5);
	}

}
