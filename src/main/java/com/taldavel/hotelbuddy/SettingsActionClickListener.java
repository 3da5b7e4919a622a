package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsActionClickListener implements View.OnClickListener {
	
	final SettingsActivity activity;
	
	SettingsActionClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        // Delegates to SettingsActivity.loadSettings and ignores the clicked view.
        activity.loadSettings();
    }
}
