/*
 * Opens the settings activity's managed dialog with id 7 when clicked, whichever view it is.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsMapPageSizeTextClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsMapPageSizeTextClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(7);
	}

}
