/*
 * On click, asks the held activity to run loadSettings; the clicked view plays no part.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsCancelClickListener implements View.OnClickListener {
	
	final SettingsActivity activity;
	
	SettingsCancelClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        activity.loadSettings();
    }
}
