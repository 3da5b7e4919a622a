/*
 * Opens the activity's managed dialog with id 2 when clicked, whichever view was clicked.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsAutoLoadTextClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsAutoLoadTextClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(2);
	}

}
