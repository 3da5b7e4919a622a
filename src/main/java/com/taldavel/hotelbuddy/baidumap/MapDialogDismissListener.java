/*
 * Dismiss listener for a HotelMapActivity dialog that only calls dismiss on it again; unlike
 * DismissFinishListener it leaves the activity running.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.content.DialogInterface;

final class MapDialogDismissListener implements DialogInterface.OnDismissListener
{
    final HotelMapActivity activity;

    MapDialogDismissListener(HotelMapActivity hotelmapactivity)
    {
        this.activity = hotelmapactivity;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        dialoginterface.dismiss();
    }
}
