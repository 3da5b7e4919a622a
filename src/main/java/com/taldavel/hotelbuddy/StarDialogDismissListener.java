/*
 * Calls dismiss on whichever dialog reported its dismissal; the stored hotel list activity is not
 * used by this listener.
 */
package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

final class StarDialogDismissListener implements DialogInterface.OnDismissListener {
    final HotelListActivity activity;

    StarDialogDismissListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
