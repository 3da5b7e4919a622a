/*
 * Hot line button on the location selection screen; it keeps the activity from construction and
 * never reads the clicked view.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Dials the hot line on every click.
 */
final class LocationHotLineClickListener implements View.OnClickListener {

	final LocationSelectActivity activity;

	LocationHotLineClickListener(LocationSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dialHotLine();
	}
}
