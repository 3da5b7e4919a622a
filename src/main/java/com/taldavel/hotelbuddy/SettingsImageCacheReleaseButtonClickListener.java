/*
 * Button handler for the image cache release setting; the clicked view is ignored, and the dialog
 * id has to match the text handler's.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsImageCacheReleaseButtonClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsImageCacheReleaseButtonClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsImageCacheReleaseTextClickListener: shows managed dialog 9.
		activity.showDialog(9);
	}

}
