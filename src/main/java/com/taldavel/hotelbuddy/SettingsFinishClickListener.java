/*
 * Calls finish on the held activity for any click, so the activity's own finish handling decides
 * what follows.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Closes the settings window.
 */
final class SettingsFinishClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsFinishClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
