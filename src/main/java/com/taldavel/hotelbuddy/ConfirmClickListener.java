/*
 * Confirms the pick and closes the screen, returning an empty string without a second column, the
 * chosen second-column item without stations, and otherwise the chosen station, based on the
 * activity's flags and indexes.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

	final LocationSelectActivity activity;

	ConfirmClickListener(LocationSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!activity.areaLoaded) {
			activity.returnArea("");
			activity.finish();
		} else if (!activity.stationLoaded) {
			activity.returnArea((String) activity.currentItems.get(activity.subIndex));
			activity.finish();
		} else {
			activity.returnArea((String) activity.selectedAreas.get(activity.stationIndex));
			activity.finish();
		}
	}
}
