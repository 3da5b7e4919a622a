package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog1OpenerB implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog1OpenerB(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsDialog1OpenerA: shows managed dialog 1.
		activity.showDialog(1);
	}

}
