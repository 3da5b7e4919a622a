/*
 * Applies hotel list updates on the handler's looper for the codes sent by the loading threads: 0
 * after a page was fetched, 2 after one more list image was added, and 101 after a fetch failed.
 */
package com.taldavel.hotelbuddy;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class HotelListHandler extends Handler {
    final HotelListActivity activity;

    HotelListHandler(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The wait dialog is closed only while showWaitDialog is set; the flag is reset
                // first so later messages skip the dismissal.
                if (this.activity.showWaitDialog) {
                    this.activity.resetShowWaitDialog();
                    this.activity.waitDialog.dismiss();
                }
                this.activity.refreshFooterButtons();
                // canAutoLoad is set true again before mergeNewResult runs; NextPageClickListener
                // clears it when a page load starts.
                this.activity.canAutoLoad = true;
                this.activity.mergeNewResult();
                return;
            // 1 makes the same loadHotelsInBackground call that the next page button makes.
            case 1:
                this.activity.loadHotelsInBackground();
                return;
            case 2:
                this.activity.hotelAdapter.notifyDataSetChanged();
                return;
            case 101:
                if (this.activity.showWaitDialog) {
                    this.activity.resetShowWaitDialog();
                    this.activity.waitDialog.dismiss();
                }
                this.activity.refreshFooterButtons();
                // On failure nothing is merged; the footer is refreshed and a toast shows
                // errorMessage only when it is non-empty.
                if (!TextUtils.isEmpty(this.activity.errorMessage)) {
                    this.activity.showToast(this.activity.errorMessage);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
