/*
 * Cancelling the dialog this listener is attached to finishes HotelMapActivity, so backing out of
 * the location wait closes the map screen.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.content.DialogInterface;

final class LocationDialogCancelListener implements DialogInterface.OnCancelListener
{
    final HotelMapActivity activity;

    LocationDialogCancelListener(HotelMapActivity hotelmapactivity)
    {
        this.activity = hotelmapactivity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.finish();
    }
}
