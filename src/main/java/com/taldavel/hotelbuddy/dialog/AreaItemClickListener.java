/*
 * Handles a tap in the dialog's second column: it records the chosen row on the dialog and, if the
 * station column is shown, refills that column with the stations grouped under the tapped name.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;
import android.widget.AdapterView;

final class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final LocationTypeDialog owner;

	AreaItemClickListener(LocationTypeDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the row that is already selected changes nothing.
		if (this.owner.areaIndex == position)
			return;
		this.owner.areaIndex = position;
		this.owner.areaAdapter.setSelectedIndex(position);
		if (this.owner.hasStation) {
			this.owner.selectStationGroup(this.owner.areaIndex);
			this.owner.stationAdapter.setItems(this.owner.stationNames);
			this.owner.stationAdapter.notifyDataSetChanged();
			this.owner.stationListView.setSelection(0);
		}
		this.owner.areaAdapter.notifyDataSetChanged();
	}
}
