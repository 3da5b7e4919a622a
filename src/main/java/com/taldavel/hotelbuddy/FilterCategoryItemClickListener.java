/*
 * Handles a tap in the type list of the hotel area filter by updating the activity's shared
 * selection fields and which columns are visible. Tapping the current type does nothing. Type 0
 * hides the district and station columns. Type 3 shows both, loading the districts and then the
 * stations of the first district. Any other type shows only the districts.
 */
package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

final class FilterCategoryItemClickListener implements AdapterView.OnItemClickListener {

	final HotelAreaFilterActivity activity;
	
	FilterCategoryItemClickListener(HotelAreaFilterActivity act) {
		activity = act;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A repeat tap returns early, so the lists keep their items and scroll positions.
		if (activity.typeIndex == position) {
			return;
		}
		activity.typeIndex = position;
		activity.typeAdapter.setSelectedIndex(position);
		// Type 0 hides both columns and clears districtShown and stationShown.
		if (activity.typeIndex == 0) {
			activity.districtListView.setVisibility(View.GONE);
			activity.firstSplitter.setVisibility(View.GONE);
			activity.districtShown = false;
			activity.stationListView.setVisibility(View.GONE);
			activity.secondSplitter.setVisibility(View.GONE);
			activity.stationShown = false;
		} else if (3 == activity.typeIndex) {
			activity.districtListView.setVisibility(View.VISIBLE);
			activity.firstSplitter.setVisibility(View.VISIBLE);
			HotelAreaFilterActivity.loadCurrentItems(activity);
			activity.districtAdapter.setItems(activity.currentItems);
			activity.districtAdapter.notifyDataSetChanged();
			activity.districtListView.setSelection(0);
			activity.districtShown = true;
			
			// show station tab
			activity.stationListView.setVisibility(View.VISIBLE);
			activity.secondSplitter.setVisibility(View.VISIBLE);
			// districtIndex is reset before loadSubItems so that the station list is filled for
			// the first district, which the list has just scrolled to.
			activity.districtIndex = 0;
			HotelAreaFilterActivity.loadSubItems(activity, activity.districtIndex);
			activity.stationAdapter.setItems(activity.subItems);
			activity.stationAdapter.notifyDataSetChanged();
			activity.stationListView.setSelection(0);
			activity.stationShown = true;
		} else {
			activity.districtShown = true;
			activity.districtListView.setVisibility(View.VISIBLE);
			activity.firstSplitter.setVisibility(View.VISIBLE);
			HotelAreaFilterActivity.loadCurrentItems(activity);
			activity.districtAdapter.setItems(activity.currentItems);
			activity.districtAdapter.notifyDataSetChanged();
			activity.districtListView.setSelection(0);
			// The district tap handler ignores a position equal to districtIndex, so after this
			// reset a tap on the first district is not acted on.
			activity.districtIndex = 0;
			activity.stationListView.setVisibility(View.GONE);
			activity.secondSplitter.setVisibility(View.GONE);
			activity.stationShown = false;
		}
		// The type list redraws last, so the highlight from setSelectedIndex appears in every
		// branch.
		activity.typeAdapter.notifyDataSetChanged();
	}

}
