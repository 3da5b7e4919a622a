/*
 * Button handler for the auto-load setting; it ignores the clicked view, and its dialog id must
 * stay equal to the text handler's.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsAutoLoadButtonClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsAutoLoadButtonClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsAutoLoadTextClickListener: shows managed dialog 2.
		activity.showDialog(2);
	}

}
