/*
 * Records a tap in the station column as the dialog's station index and redraws that column; the
 * confirm handler later reads stationIndex.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;
import android.widget.AdapterView;

final class StationItemClickListener implements AdapterView.OnItemClickListener {
	final LocationTypeDialog owner;

	StationItemClickListener(LocationTypeDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A repeat tap on the selected row is ignored.
		if (this.owner.stationIndex == position)
			return;
		this.owner.stationIndex = position;
		this.owner.stationAdapter.setSelectedIndex(position);
		this.owner.stationAdapter.notifyDataSetChanged();
	}
}
