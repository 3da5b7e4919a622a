/*
 * Cancels the selection by passing null to returnArea, where confirm with nothing chosen passes an
 * empty string, then closes the screen.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class LocationCancelClickListener implements View.OnClickListener {

	final LocationSelectActivity activity;

	LocationCancelClickListener(LocationSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.returnArea(null);
		activity.finish();
	}
}
