/*
 * Handles a pick in the list for loading images in lists. A changed position is saved in
 * loadImagesInListIndex, shown through loadImagesSummaries, and the dialog is closed.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SettingsLoadImagesInListSelectListener implements

		AdapterView.OnItemClickListener {

	private final Dialog dialog;
	final SettingsActivity activity;
	
	@SuppressWarnings("hiding")
	SettingsLoadImagesInListSelectListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// if index changed...
		if (activity.loadImagesInListIndex != position) {
			// update view
			activity.loadImagesInListIndex = position;
			// Position is used directly as the array index, so it must stay below the summaries'
			// length.
			activity.loadImagesInListView
					.setText(activity.loadImagesSummaries[activity.loadImagesInListIndex]);
			dialog.dismiss();
		}
	}
}
