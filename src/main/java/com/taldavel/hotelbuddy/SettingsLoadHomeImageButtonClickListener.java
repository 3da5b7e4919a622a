package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog3OpenerB implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog3OpenerB(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsDialog3OpenerA: shows managed dialog 3.
		activity.showDialog(3);
	}

}
