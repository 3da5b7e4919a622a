package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog5OpenerB implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog5OpenerB(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsDialog5OpenerA: shows managed dialog 5.
		activity.showDialog(5);
	}

}
