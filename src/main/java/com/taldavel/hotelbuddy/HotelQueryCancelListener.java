/*
 * Clears the waiting flag when the wait dialog is cancelled.
 */
package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

final class HotelQueryCancelListener implements DialogInterface.OnCancelListener {

    final HotelQueryActivity activity;
    HotelQueryCancelListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        // With the flag false, HotelQueryCheckThread skips the success message and sets the flag
        // back to true instead.
        activity.waitingForCheck = false;
    }
}
