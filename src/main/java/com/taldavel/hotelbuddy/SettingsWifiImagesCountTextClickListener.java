/*
 * Click handler that shows the activity's managed dialog with id 4; the clicked view is not
 * consulted.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsWifiImagesCountTextClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsWifiImagesCountTextClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(4);
	}

}
