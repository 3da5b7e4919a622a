/*
 * Footer button handler that scrolls the hotel list back to its first row by selecting position 0.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.view.View;

final class GoTopClickListener implements View.OnClickListener {

	final LocalListActivity activity;

	GoTopClickListener(LocalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.listView.setSelection(0);
	}

}
