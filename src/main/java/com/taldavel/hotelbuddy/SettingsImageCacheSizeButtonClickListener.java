/*
 * Button handler for the image cache size setting; it ignores the clicked view, and its dialog id
 * must match the text handler's id.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsImageCacheSizeButtonClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsImageCacheSizeButtonClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsImageCacheSizeTextClickListener: shows managed dialog 8.
		activity.showDialog(8);
	}

}
