package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog7OpenerB implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog7OpenerB(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsDialog7OpenerA: shows managed dialog 7.
		activity.showDialog(7);
	}

}
