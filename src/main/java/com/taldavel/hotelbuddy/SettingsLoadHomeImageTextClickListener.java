/*
 * On click, shows the settings activity's managed dialog with id 3, ignoring which view was
 * clicked.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsLoadHomeImageTextClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsLoadHomeImageTextClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(3);
	}

}
