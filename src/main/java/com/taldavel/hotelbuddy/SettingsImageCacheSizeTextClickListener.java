/*
 * Shows the activity's managed dialog with id 8 on any click of the view this listener is attached
 * to.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsImageCacheSizeTextClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsImageCacheSizeTextClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(8);
	}

}
