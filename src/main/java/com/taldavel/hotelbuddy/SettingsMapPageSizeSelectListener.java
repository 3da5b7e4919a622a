/*
 * Handles a pick in the map page size list. A new position is stored in mapPageSizeIndex, labelled
 * from pageSizeSummaries, and the dialog is dismissed.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SettingsMapPageSizeSelectListener implements

		AdapterView.OnItemClickListener {

	private final Dialog dialog;
	final SettingsActivity activity;

	@SuppressWarnings("hiding")
	SettingsMapPageSizeSelectListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// if index changed...
		if (activity.mapPageSizeIndex != position) {
			// update view
			activity.mapPageSizeIndex = position;
			// The label array is shared with the list page size setting, so the two choice lists
			// need the same order.
			activity.mapPageSizeView
					.setText(activity.pageSizeSummaries[activity.mapPageSizeIndex]);
			dialog.dismiss();
		}
	}

}
