/*
 * Finishes the held order history activity whenever the view this listener is attached to is
 * clicked.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HistoryBackClickListener implements View.OnClickListener {
    final HotelHistoryOrderActivity activity;

    HistoryBackClickListener(HotelHistoryOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
