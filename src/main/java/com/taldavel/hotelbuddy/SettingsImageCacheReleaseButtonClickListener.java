package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog9OpenerB implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog9OpenerB(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsDialog9OpenerA: shows managed dialog 9.
		activity.showDialog(9);
	}

}
