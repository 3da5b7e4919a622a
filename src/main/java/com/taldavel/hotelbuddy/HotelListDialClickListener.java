/*
 * Click handler on the hotel list screen that ignores the clicked view and calls dialHotLine on
 * the activity stored at construction.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelListDialClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    HotelListDialClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The phone order button delegates to dialHotLine.
        this.activity.dialHotLine();
    }
}
