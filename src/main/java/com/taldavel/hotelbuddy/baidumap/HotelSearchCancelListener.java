/*
 * Cancelling the dialog this listener is attached to finishes HotelMapActivity, so backing out of
 * that dialog leaves the map screen.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.content.DialogInterface;

final class HotelSearchCancelListener implements DialogInterface.OnCancelListener
{
    final HotelMapActivity activity;

    HotelSearchCancelListener(HotelMapActivity hotelmapactivity)
    {
        this.activity = hotelmapactivity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.finish();
    }
}
