/*
 * Dismiss callback tied to a HotelOrderActivity; it reads the activity's roomTypeDialog field each
 * time it fires, so it acts on whatever dialog that field holds then.
 */
package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

final class RoomTypeDialogDismissListener implements DialogInterface.OnDismissListener {
    final HotelOrderActivity activity;

    RoomTypeDialogDismissListener(HotelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Closes roomTypeDialog whichever dialog reported the dismissal.
        this.activity.roomTypeDialog.dismiss();
    }
}
