package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * 第一个tab
 */
final class RoomTypeTabClickListener implements View.OnClickListener {
    final HotelDetailsActivity hotelDetailsActivity;

    RoomTypeTabClickListener(HotelDetailsActivity hotelDetailsActivity) {
        this.hotelDetailsActivity = hotelDetailsActivity;
    }

    @Override
    public final void onClick(View v) {
        // Selects the first tab, index 0; DescriptionTabClickListener and RatingTabClickListener use 1 and 2.
        HotelDetailsActivity.switchTab(hotelDetailsActivity, 0);
    }
}
