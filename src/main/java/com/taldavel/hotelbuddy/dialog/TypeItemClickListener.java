/*
 * Handles a tap in the location-type column and switches the dialog between three layouts by
 * position: no other columns, the name column alone, or the name and station columns.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;
import android.widget.AdapterView;

final class TypeItemClickListener implements AdapterView.OnItemClickListener {
	final LocationTypeDialog owner;

	TypeItemClickListener(LocationTypeDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.owner.typeIndex == position)
			return;
		this.owner.typeIndex = position;
		this.owner.typeAdapter.setSelectedIndex(position);
		// Row 0 hides both other columns, so confirm then reports an empty string.
		if (this.owner.typeIndex == 0) {
			this.owner.areaListView.setVisibility(View.GONE);
			this.owner.areaSplitter.setVisibility(View.GONE);
			this.owner.hasArea = false;
			this.owner.stationListView.setVisibility(View.GONE);
			this.owner.stationSplitter.setVisibility(View.GONE);
			this.owner.hasStation = false;
		} else if (this.owner.typeNames.size() - 1 == this.owner.typeIndex) {
			this.owner.areaListView.setVisibility(View.VISIBLE);
			this.owner.areaSplitter.setVisibility(View.VISIBLE);
			this.owner.selectCurrentNames();
			this.owner.areaAdapter.setItems(this.owner.currentNames);
			this.owner.areaAdapter.notifyDataSetChanged();
			this.owner.areaListView.setSelection(0);
			this.owner.hasArea = true;
			this.owner.stationListView.setVisibility(View.VISIBLE);
			this.owner.stationSplitter.setVisibility(View.VISIBLE);
			// areaIndex is reset before selectStationGroup reads it, so the stations shown match
			// the first name row.
			this.owner.areaIndex = 0;
			this.owner.selectStationGroup(this.owner.areaIndex);
			this.owner.stationAdapter.setItems(this.owner.stationNames);
			this.owner.stationAdapter.notifyDataSetChanged();
			this.owner.stationListView.setSelection(0);
			this.owner.hasStation = true;
		} else {
			// Any other row shows only the name column and hides the stations, so confirm reports
			// the selected name.
			this.owner.hasArea = true;
			this.owner.areaListView.setVisibility(View.VISIBLE);
			this.owner.areaSplitter.setVisibility(View.VISIBLE);
			this.owner.selectCurrentNames();
			this.owner.areaAdapter.setItems(this.owner.currentNames);
			this.owner.areaAdapter.notifyDataSetChanged();
			this.owner.areaListView.setSelection(0);
			this.owner.areaIndex = 0;
			this.owner.stationListView.setVisibility(View.GONE);
			this.owner.stationSplitter.setVisibility(View.GONE);
			this.owner.hasStation = false;
		}
		this.owner.typeAdapter.notifyDataSetChanged();
	}
}
