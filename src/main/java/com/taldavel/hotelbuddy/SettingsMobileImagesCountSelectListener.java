/*
 * Handles a pick in the mobile image count list. A changed position goes into
 * mobileImagesCountIndex, is shown from loadImagesCountSummaries, and the dialog closes.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SettingsMobileImagesCountSelectListener implements

		AdapterView.OnItemClickListener {

	private final Dialog dialog;
	final SettingsActivity activity;

	@SuppressWarnings("hiding")
	SettingsMobileImagesCountSelectListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// if index changed...
		if (activity.mobileImagesCountIndex != position) {
			// update view
			activity.mobileImagesCountIndex = position;
			// Picking the entry already selected never reaches here, so the dialog then remains
			// open.
			activity.mobileImagesCountView
					.setText(activity.loadImagesCountSummaries[activity.mobileImagesCountIndex]);
			dialog.dismiss();
		}
	}
}
