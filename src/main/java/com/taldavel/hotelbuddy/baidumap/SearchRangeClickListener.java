package com.taldavel.hotelbuddy.baidumap;

import android.view.View;

final class SearchRangeClickListener implements View.OnClickListener {

	final LocalListActivity activity;

	SearchRangeClickListener(LocalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 1 is DIALOG_SEARCH_RANGE in LocalListActivity.
		activity.showDialog(1);
	}

}
