package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog3OpenerA implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog3OpenerA(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows managed dialog 3, which onCreateDialog builds the first time it is shown.
		activity.showDialog(3);
	}

}
