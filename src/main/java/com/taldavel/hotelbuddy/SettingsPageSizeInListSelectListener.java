/*
 * Handles a pick in the list page size choice. A new position updates pageSizeInListIndex and
 * shows its pageSizeSummaries label, then the dialog closes.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SettingsPageSizeInListSelectListener implements

		AdapterView.OnItemClickListener {
	
	private final Dialog dialog;
	final SettingsActivity activity;

	@SuppressWarnings("hiding")
	SettingsPageSizeInListSelectListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// if index changed...
		if (activity.pageSizeInListIndex != position) {
			// update view
			activity.pageSizeInListIndex = position;
			// Same label array as the map page size, indexed by position directly.
			activity.pageSizeInListView.setText(activity.pageSizeSummaries[activity.pageSizeInListIndex]);
			dialog.dismiss();
		}
	}
}
