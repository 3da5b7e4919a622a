/*
 * Handles a pick in the image cache size list. A changed position goes into imageCacheSizeIndex
 * and picks the label from imageCacheSizeSummaries, and the dialog is dismissed.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SettingsImageCacheSizeSelectListener implements

		AdapterView.OnItemClickListener {

	private final Dialog dialog;
	final SettingsActivity activity;
	
	@SuppressWarnings("hiding")
	SettingsImageCacheSizeSelectListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// if index changed...
		if (activity.imageCacheSizeIndex != position) {
			// update view
			activity.imageCacheSizeIndex = position;
			// Only reached for a new position; tapping the current one leaves the dialog open.
			activity.imageCacheSizeView
					.setText(activity.imageCacheSizeSummaries[activity.imageCacheSizeIndex]);
			dialog.dismiss();
		}
	}

}
