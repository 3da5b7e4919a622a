/*
 * Button handler for the home image loading setting; the clicked view is ignored, and the dialog
 * id must equal the text handler's.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsLoadHomeImageButtonClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsLoadHomeImageButtonClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsLoadHomeImageTextClickListener: shows managed dialog 3.
		activity.showDialog(3);
	}

}
