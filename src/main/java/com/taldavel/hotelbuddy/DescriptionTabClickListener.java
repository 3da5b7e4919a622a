/*
 * Click handler that calls HotelDetailsActivity.switchTab with tab index 1 for the activity passed
 * to its constructor.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * 第二个tab
 */
final class DescriptionTabClickListener implements View.OnClickListener {
    final HotelDetailsActivity hotelDetailsActivity;

    DescriptionTabClickListener(HotelDetailsActivity hotelDetailsActivity) {
        this.hotelDetailsActivity = hotelDetailsActivity;
    }

    @Override
    public final void onClick(View v) {
        HotelDetailsActivity.switchTab(hotelDetailsActivity, 1);
    }
}
