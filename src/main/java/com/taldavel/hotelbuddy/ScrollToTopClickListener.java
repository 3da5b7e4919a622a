/*
 * Scrolls the hotel list back to its first row on click by selecting position 0.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class ScrollToTopClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    ScrollToTopClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hotelListView.setSelection(0);
    }
}
