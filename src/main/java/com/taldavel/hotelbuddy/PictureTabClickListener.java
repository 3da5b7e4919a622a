/*
 * Click handler on the hotel detail screen that calls switchTab with tab index 3.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class PictureTabClickListener implements View.OnClickListener {

	final HotelDetailsActivity activity;
	
	PictureTabClickListener(HotelDetailsActivity act) {
		activity = act;
	}
	
	@Override
	 public final void onClick(View v) {
        HotelDetailsActivity.switchTab(activity, 3);
    }
}
