package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * 第一个tab
 */
final class TabClickListener implements View.OnClickListener {
    final HotelDetailsActivity hotelDetailsActivity;

    TabClickListener(HotelDetailsActivity hotelDetailsActivity) {
        this.hotelDetailsActivity = hotelDetailsActivity;
    }

    @Override
    public final void onClick(View v) {
        // Selects the first tab, index 0; TabClickListener2 and TabClickListener3 use 1 and 2.
        HotelDetailsActivity.switchTab(hotelDetailsActivity, 0);
    }
}
