/*
 * Button handler for the list image loading setting; it ignores the clicked view, and its dialog
 * id must stay the text handler's id.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsLoadImagesInListButtonClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsLoadImagesInListButtonClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsLoadImagesInListTextClickListener: shows managed dialog 1.
		activity.showDialog(1);
	}

}
