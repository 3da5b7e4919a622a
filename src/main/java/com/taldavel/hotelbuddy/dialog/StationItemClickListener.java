package com.taldavel.hotelbuddy.dialog;

import android.view.View;
import android.widget.AdapterView;

final class StationItemClickListener implements AdapterView.OnItemClickListener {
	final LocationTypeDialog owner;

	StationItemClickListener(LocationTypeDialog paramLocationTypeDialog) {
		this.owner = paramLocationTypeDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// This only records the pick, because the confirm button reads stationIndex when the
		// dialog closes.
		if (this.owner.stationIndex == paramInt)
			return;
		this.owner.stationIndex = paramInt;
		this.owner.stationAdapter.setSelectedIndex(paramInt);
		this.owner.stationAdapter.notifyDataSetChanged();
	}
}
