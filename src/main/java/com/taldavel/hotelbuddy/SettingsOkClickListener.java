/*
 * On click, passes the held activity to the static SettingsActivity.saveSettings; which view was
 * clicked does not matter.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsOkClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsOkClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View v) {
        // save all settings
        SettingsActivity.saveSettings(activity);
    }
}
