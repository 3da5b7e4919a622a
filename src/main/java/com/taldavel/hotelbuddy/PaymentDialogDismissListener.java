package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

final class PaymentDialogDismissListener implements DialogInterface.OnDismissListener {
    final HotelOrderActivity activity;

    PaymentDialogDismissListener(HotelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Closes arriveTimeDialog whichever dialog reported the dismissal.
        this.activity.arriveTimeDialog.dismiss();
    }
}
