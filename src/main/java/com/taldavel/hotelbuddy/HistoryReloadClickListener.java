package com.taldavel.hotelbuddy;

import android.view.View;

final class HistoryReloadClickListener implements View.OnClickListener {
    final HotelHistoryOrderActivity activity;

    HistoryReloadClickListener(HotelHistoryOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Calls the static access$100 with no arguments; the activity field is not used here.
        HotelHistoryOrderActivity.access$100();
    }
}
