/*
 * On click, opens the settings activity's managed dialog with id 6, ignoring the view.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsSearchRangeTextClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsSearchRangeTextClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(6);
	}

}
