package com.taldavel.hotelbuddy;

import android.view.View;

final class SettingsClearImageCacheClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsClearImageCacheClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Forwards the click to SettingsActivity.clearImageCache and ignores the clicked view.
		SettingsActivity.clearImageCache(activity);
	}

}
