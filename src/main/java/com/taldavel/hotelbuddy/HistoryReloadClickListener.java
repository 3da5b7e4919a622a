package com.taldavel.hotelbuddy;

import android.view.View;

final class HistoryReloadClickListener implements View.OnClickListener {
    final HotelHistoryOrderActivity activity;

    HistoryReloadClickListener(HotelHistoryOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Reloads the stored orders; the old holders are dropped first so rows are not doubled.
        this.activity.orders.clear();
        this.activity.loadOrders();
    }
}
