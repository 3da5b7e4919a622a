/*
 * Reacts to picks in the first column of LocationSelectActivity, deciding how many of the three
 * lists are shown and filling the lower ones through the activity's loaders. It keeps areaLoaded
 * and stationLoaded in step with what is visible, and ConfirmClickListener reads those flags to
 * choose which list's item to return. Column sizes are reset through LinearLayout weights after
 * every change.
 */
package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Index 0 hides both lower columns. The index equal to typeCount shows both and loads stations
 * for the first sub item. Any other index shows only the second column. Clicking the current item
 * does nothing.
 */
final class LocationTypeItemClickListener implements
		AdapterView.OnItemClickListener {

	final LocationSelectActivity activity;

	LocationTypeItemClickListener(LocationSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int index,
			long id) {
		LinearLayout.LayoutParams params;
		if (activity.selectedTypeIndex != index) {
			activity.selectedTypeIndex = index;
			activity.typeAdapter.setSelectedIndex(index);
			if (activity.selectedTypeIndex == 0) {
				activity.subListView.setVisibility(View.GONE);
				activity.firstSplitter.setVisibility(View.GONE);
				// With both flags cleared, ConfirmClickListener returns an empty string.
				activity.areaLoaded = false;
				activity.stationListView.setVisibility(View.GONE);
				activity.secondSplitter.setVisibility(View.GONE);
				activity.stationLoaded = false;
			} else if (activity.typeCount == activity.selectedTypeIndex) {
				activity.subListView.setVisibility(View.VISIBLE);
				activity.firstSplitter.setVisibility(View.VISIBLE);
				// loadTypeItems runs before currentItems is handed to the adapter, so the adapter
				// gets the list as that call leaves it.
				activity.loadTypeItems();
				activity.subAdapter.setItems(activity.currentItems);
				activity.subAdapter.notifyDataSetChanged();
				activity.subListView.setSelection(0);
				activity.areaLoaded = true;
				activity.stationListView.setVisibility(View.VISIBLE);
				activity.secondSplitter.setVisibility(View.VISIBLE);
				// Reset to 0 so the station list matches setSelection(0) above.
				activity.subIndex = 0;
				// loadAreaGroup runs for sub index 0 before selectedAreas goes to the station
				// adapter.
				activity.loadAreaGroup(activity.subIndex);
				activity.stationAdapter.setItems(activity.selectedAreas);
				activity.stationAdapter.notifyDataSetChanged();
				activity.stationListView.setSelection(0);
				activity.stationLoaded = true;
			} else {
				// areaLoaded without stationLoaded makes confirm return the chosen second-column
				// item.
				activity.areaLoaded = true;
				activity.subListView.setVisibility(View.VISIBLE);
				activity.firstSplitter.setVisibility(View.VISIBLE);
				activity.loadTypeItems();
				activity.subAdapter.setItems(activity.currentItems);
				activity.subAdapter.notifyDataSetChanged();
				activity.subListView.setSelection(0);
				activity.subIndex = 0;
				activity.stationListView.setVisibility(View.GONE);
				activity.secondSplitter.setVisibility(View.GONE);
				activity.stationLoaded = false;
			}

			// A hidden station column keeps its old params, but GONE views take no layout space,
			// so only the visible columns share the weights.
			if (activity.stationLoaded) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				activity.typeListView.setLayoutParams(params);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				activity.subListView.setLayoutParams(params);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				activity.stationListView.setLayoutParams(params);
			} else {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
				activity.typeListView.setLayoutParams(params);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				activity.subListView.setLayoutParams(params);
			}
			activity.typeAdapter.notifyDataSetChanged();
		}
	}
}
