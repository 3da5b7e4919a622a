/*
 * Button handler for the Wi-Fi image count setting; the clicked view is ignored, and the dialog id
 * must stay equal to the text handler's.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsWifiImagesCountButtonClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsWifiImagesCountButtonClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsWifiImagesCountTextClickListener: shows managed dialog 4.
		activity.showDialog(4);
	}

}
