package com.taldavel.hotelbuddy.baidumap;

import android.content.DialogInterface;

final class MapDialogCancelExitListener implements android.content.DialogInterface.OnCancelListener
{

    final HotelMapActivity activity;

    MapDialogCancelExitListener(HotelMapActivity hotelmapactivity)
    {
        this.activity = hotelmapactivity;
    }

    /**
     * Cancelling this dialog finishes the activity; no other state is touched.
     */
    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.finish();
    }
}
