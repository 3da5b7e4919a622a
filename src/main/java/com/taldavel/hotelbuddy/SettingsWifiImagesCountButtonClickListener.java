package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog4OpenerB implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog4OpenerB(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsDialog4OpenerA: shows managed dialog 4.
		activity.showDialog(4);
	}

}
