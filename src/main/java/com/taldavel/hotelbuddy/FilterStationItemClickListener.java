/*
 * Stores a tap in the area filter's station list as stationIndex and redraws the list to highlight
 * it. Re-tapping the selected station changes nothing.
 */
package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

final class FilterStationItemClickListener implements AdapterView.OnItemClickListener {

	final HotelAreaFilterActivity activity;

	FilterStationItemClickListener(HotelAreaFilterActivity act) {
		activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.stationIndex == position) {
			return;
		}
		activity.stationIndex = position;
		activity.stationAdapter.setSelectedIndex(position);
		activity.stationAdapter.notifyDataSetChanged();
	}

}
