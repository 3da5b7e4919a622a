/*
 * Click handler that calls HotelDetailsActivity.switchTab with tab index 2 for the activity passed
 * to its constructor.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * 第三个tab
 */
final class RatingTabClickListener implements View.OnClickListener {
    final HotelDetailsActivity hotelDetailsActivity;

    RatingTabClickListener(HotelDetailsActivity hotelDetailsActivity) {
        this.hotelDetailsActivity = hotelDetailsActivity;
    }

    @Override
    public final void onClick(View v) {
        HotelDetailsActivity.switchTab(hotelDetailsActivity, 2);
    }
}
