/*
 * Opens the range picker dialog, which the activity builds on first use and re-selects to the
 * current range each time.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.view.View;

final class SearchRangeClickListener implements View.OnClickListener {

	final LocalListActivity activity;

	SearchRangeClickListener(LocalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(LocalListActivity.DIALOG_SEARCH_RANGE);
	}

}
