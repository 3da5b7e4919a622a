/*
 * Click handler that shows the activity's managed dialog with id 1; the clicked view is not
 * consulted.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsLoadImagesInListTextClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsLoadImagesInListTextClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(1);
	}

}
