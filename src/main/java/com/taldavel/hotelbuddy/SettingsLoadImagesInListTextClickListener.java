package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog1OpenerA implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog1OpenerA(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows managed dialog 1, which onCreateDialog builds the first time it is shown.
		activity.showDialog(1);
	}

}
