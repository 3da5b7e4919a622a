/*
 * When the dialog is dismissed, this calls dismiss on it again and finishes HotelMapActivity, so
 * closing that dialog ends the map screen.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnDismissListener
{
    final HotelMapActivity activity;

    DismissFinishListener(HotelMapActivity hotelmapactivity)
    {
        this.activity = hotelmapactivity;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        dialoginterface.dismiss();
        activity.finish();
    }
}
