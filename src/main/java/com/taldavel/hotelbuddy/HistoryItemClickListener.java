package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HotelHistoryOrderActivity activity;

    HistoryItemClickListener(HotelHistoryOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Passes the clicked row position to openOrderDetail; the id argument is ignored.
        HotelHistoryOrderActivity.openOrderDetail(this.activity, position);
    }
}
