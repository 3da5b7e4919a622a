package com.taldavel.hotelbuddy;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Receives results from the hotel list worker threads and applies them to the screen.
 */
final class HotelListHandler extends Handler {
    final HotelListActivity activity;

    HotelListHandler(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 0 means a page arrived. The wait dialog is closed only if it was shown. Auto loading
            // is then allowed again.
            case 0:
                if (this.activity.showWaitDialog) {
                    HotelListActivity.access$1200(this.activity);
                    this.activity.waitDialog.dismiss();
                }
                HotelListActivity.access$1600(this.activity);
                this.activity.canAutoLoad = true;
                HotelListActivity.access$1800(this.activity);
                return;
            // 1 makes the same access$2000 call that the next page button makes.
            case 1:
                HotelListActivity.access$2000(this.activity);
                return;
            // 2 means one more image was added; redraw the list.
            case 2:
                this.activity.hotelAdapter.notifyDataSetChanged();
                return;
            // 101 means the fetch failed. The error is shown only when errorMessage is not empty.
            case 101:
                if (this.activity.showWaitDialog) {
                    HotelListActivity.access$1200(this.activity);
                    this.activity.waitDialog.dismiss();
                }
                HotelListActivity.access$1600(this.activity);
                if (!TextUtils.isEmpty(this.activity.errorMessage)) {
                    HotelListActivity.access$800(this.activity, this.activity.errorMessage);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
