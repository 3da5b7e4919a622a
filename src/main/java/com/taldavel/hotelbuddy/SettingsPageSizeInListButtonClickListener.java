package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog0OpenerB implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog0OpenerB(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsDialog0OpenerA: shows managed dialog 0.
		activity.showDialog(0);
	}

}
