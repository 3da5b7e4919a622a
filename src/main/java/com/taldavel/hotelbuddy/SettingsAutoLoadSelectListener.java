/*
 * Handles a pick in the auto-load choice list. A new position is stored in autoLoadIndex and shown
 * as the matching loadImagesSummaries entry, then the dialog closes. Picking the current position
 * does nothing, so the dialog stays open.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SettingsAutoLoadSelectListener implements

		AdapterView.OnItemClickListener {

	private final Dialog dialog;
	final SettingsActivity activity ;
	
	@SuppressWarnings("hiding")
	SettingsAutoLoadSelectListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// if index changed...
		if (activity.autoLoadIndex != position) {
			// update view
			activity.autoLoadIndex = position;
			// Position indexes the summaries directly, so the list's items must match that array's
			// order.
			activity.autoLoadView.setText(activity.loadImagesSummaries[activity.autoLoadIndex]);
			dialog.dismiss();
		}
	}
}
