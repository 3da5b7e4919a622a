/*
 * Footer Show More handler. While pages remain it advances currentPage and loads that page behind
 * the footer spinner; otherwise it scrolls back to the top.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.view.View;

final class ShowMoreClickListener implements View.OnClickListener {

	final LocalListActivity activity;

	ShowMoreClickListener(LocalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.currentPage < activity.pageCount) {
			activity.currentPage++;
			activity.loadHotels(false);
		} else {
			activity.listView.setSelection(0);
		}
	}

}
