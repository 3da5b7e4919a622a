package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog2OpenerB implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog2OpenerB(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsDialog2OpenerA: shows managed dialog 2.
		activity.showDialog(2);
	}

}
