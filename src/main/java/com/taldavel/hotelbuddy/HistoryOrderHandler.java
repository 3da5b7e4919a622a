/*
 * Handles messages on the looper it was created on: what code 0 closes the activity's progress
 * dialog and then refreshes the order list adapter, and every other code is ignored.
 */
package com.taldavel.hotelbuddy;

import android.os.Handler;
import android.os.Message;

final class HistoryOrderHandler extends Handler {
    final HotelHistoryOrderActivity activity;

    HistoryOrderHandler(HotelHistoryOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.activity.progressDialog.dismiss();
                this.activity.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
