/*
 * Click handler that opens the activity's managed dialog with id 5; the clicked view is ignored.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsMobileImagesCountTextClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsMobileImagesCountTextClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(5);
	}

}
