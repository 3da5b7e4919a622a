/*
 * Holds the order activity so this dismiss callback can reach its arriveTimeDialog field, which
 * must already be set when any dismissal arrives.
 */
package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

final class ArriveTimeDialogDismissListener implements DialogInterface.OnDismissListener {
    final HotelOrderActivity activity;

    ArriveTimeDialogDismissListener(HotelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Closes arriveTimeDialog whichever dialog reported the dismissal.
        this.activity.arriveTimeDialog.dismiss();
    }
}
