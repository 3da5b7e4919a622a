/*
 * Click handler that shows the activity's managed dialog with id 0; the clicked view is not
 * consulted.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsPageSizeInListTextClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsPageSizeInListTextClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(0);
	}

}
