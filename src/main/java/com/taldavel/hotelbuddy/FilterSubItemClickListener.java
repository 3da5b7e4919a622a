package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps on the district column. Tapping the current district is ignored.
 */
final class FilterSubItemClickListener implements AdapterView.OnItemClickListener {

	final HotelAreaFilterActivity activity;

	FilterSubItemClickListener(HotelAreaFilterActivity act) {
		activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.districtIndex == position) {
			return;
		}
		activity.districtIndex = position;
		activity.districtAdapter.setSelectedIndex(position);
		// The station list is reloaded only while stationShown is set, and it scrolls back to
		// its first entry.
		if (activity.stationShown) {
			HotelAreaFilterActivity.loadSubItems(activity, activity.districtIndex);
			activity.stationAdapter.setItems(activity.subItems);
			activity.stationAdapter.notifyDataSetChanged();
			activity.stationListView.setSelection(0);
		}
		activity.districtAdapter.notifyDataSetChanged();
	}

}
