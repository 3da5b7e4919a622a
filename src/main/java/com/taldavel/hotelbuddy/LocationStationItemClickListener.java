/*
 * Item click handler for the station column of the location picker; it stores the tapped index in
 * stationIndex and redraws the adapter so the highlight moves.
 */
package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

final class LocationStationItemClickListener implements
		AdapterView.OnItemClickListener {

	final LocationSelectActivity activity;

	LocationStationItemClickListener(LocationSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int index,
			long id) {

		// Only moves the highlight. ConfirmClickListener reads the value through stationIndex.
		if (activity.stationIndex != index) {
			activity.stationIndex = index;
			// The new highlight only shows once notifyDataSetChanged below makes the list redraw
			// its rows.
			activity.stationAdapter.setSelectedIndex(index);
			activity.stationAdapter.notifyDataSetChanged();
		}
	}
}
