package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

final class OrderDialogDismissListener implements DialogInterface.OnDismissListener {
    final HotelOrderActivity activity;

    OrderDialogDismissListener(HotelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Closes roomTypeDialog whichever dialog reported the dismissal.
        this.activity.roomTypeDialog.dismiss();
    }
}
