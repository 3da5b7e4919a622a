package com.taldavel.hotelbuddy;

import android.os.Handler;
import android.os.Message;

final class HotelOrderHandler extends Handler {
    final HotelOrderActivity activity;

    HotelOrderHandler(HotelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0 means loading finished: close the wait dialog, then call showLoadedRoomTypes. 1 reloads the
        // room types. -1 only closes the wait dialog.
        switch (msg.what) {
            case 0:
                this.activity.waitDialog.dismiss();
                HotelOrderActivity.showLoadedRoomTypes(this.activity);
                return;
            case 1:
                this.activity.loadRoomTypes();
                return;
            case -1:
                this.activity.waitDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
