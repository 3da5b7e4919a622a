package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog6OpenerA implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog6OpenerA(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows managed dialog 6, which onCreateDialog builds the first time it is shown.
		activity.showDialog(6);
	}

}
