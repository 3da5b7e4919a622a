/*
 * Handles a pick in the search range list. A different position is stored in searchRangeIndex,
 * shown from searchRangeSummaries, and the dialog is dismissed.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SettingsSearchRangeSelectListener implements

		AdapterView.OnItemClickListener {

	private final Dialog dialog;
	final SettingsActivity activity;

	@SuppressWarnings("hiding")
	SettingsSearchRangeSelectListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// if index changed...
		if (activity.searchRangeIndex != position) {
			// update view
			activity.searchRangeIndex = position;
			// Skipped when the current entry is picked again, which leaves the dialog open.
			activity.searchRangeView
					.setText(activity.searchRangeSummaries[activity.searchRangeIndex]);
			dialog.dismiss();
		}
	}

}
