package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsDialog4OpenerA implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsDialog4OpenerA(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows managed dialog 4, which onCreateDialog builds the first time it is shown.
		activity.showDialog(4);
	}

}
