/*
 * Finishes the order activity when a dialog it is attached to is cancelled, for example by the
 * back key.
 */
package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

final class HotelOrderCancelListener implements DialogInterface.OnCancelListener {

    final HotelOrderActivity activity;

    HotelOrderCancelListener(HotelOrderActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.finish();
    }
}
