package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog6OpenerB implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog6OpenerB(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsDialog6OpenerA: shows managed dialog 6.
		activity.showDialog(6);
	}

}
