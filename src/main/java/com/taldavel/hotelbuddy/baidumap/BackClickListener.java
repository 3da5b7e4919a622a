/*
 * Handles the back switch of the local hotel list by telling the calling activity what changed,
 * then closing the list. It returns RESULT_OK with the raw hotel bytes of the widest range loaded
 * when the range grew past the starting one. It also returns the chosen range index whenever that
 * differs from the start. Otherwise it returns RESULT_CANCELED.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final LocalListActivity activity;

	BackClickListener(LocalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.maxRangeIndex > activity.initialRangeIndex) {
			Intent intent = new Intent();
			intent.putExtra("update_list", true);
			intent.putExtra("hl", activity.hotelsBytes);
			intent.putExtra("max_index", activity.maxRangeIndex);
			if (activity.rangeIndex != activity.initialRangeIndex) {
				intent.putExtra("search_index", activity.rangeIndex);
			}
			activity.setResult(Activity.RESULT_OK, intent);
		} else if (activity.rangeIndex != activity.initialRangeIndex) {
			Intent intent = new Intent();
			intent.putExtra("search_index", activity.rangeIndex);
			activity.setResult(Activity.RESULT_OK, intent);
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
	}

}
