/*
 * Button handler for the list page size setting; the clicked view is ignored, and the dialog id
 * must stay equal to the text handler's.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsPageSizeInListButtonClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsPageSizeInListButtonClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsPageSizeInListTextClickListener: shows managed dialog 0.
		activity.showDialog(0);
	}

}
