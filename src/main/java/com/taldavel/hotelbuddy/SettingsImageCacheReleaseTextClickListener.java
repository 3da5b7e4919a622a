/*
 * Click handler that shows the activity's managed dialog with id 9; the clicked view is not
 * consulted.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsImageCacheReleaseTextClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsImageCacheReleaseTextClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(9);
	}

}
