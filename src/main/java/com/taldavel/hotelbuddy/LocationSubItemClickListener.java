package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

/**
 * A second-column pick reloads stations only when that column is shown, and scrolls it back to
 * the top.
 */
final class LocationSubItemClickListener implements
		AdapterView.OnItemClickListener {

	final LocationSelectActivity activity;

	LocationSubItemClickListener(LocationSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int index,
			long id) {

		if (activity.subIndex != index) {
			activity.subIndex = index;
			activity.subAdapter.setSelectedIndex(index);

			if (activity.stationLoaded) {
				activity.loadAreaGroup(activity.subIndex);
				activity.stationAdapter.setItems(activity.selectedAreas);
				activity.stationAdapter.notifyDataSetChanged();
				activity.stationListView.setSelection(0);
			}

			activity.subAdapter.notifyDataSetChanged();
		}
	}
}
