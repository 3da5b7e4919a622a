package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog8OpenerB implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog8OpenerB(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Same effect as SettingsDialog8OpenerA: shows managed dialog 8.
		activity.showDialog(8);
	}

}
