package com.taldavel.hotelbuddy;

import android.view.View;

final class ListRetryClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    ListRetryClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The retry button delegates to dialHotLine.
        this.activity.dialHotLine();
    }
}
