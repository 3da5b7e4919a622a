package com.taldavel.hotelbuddy.baidumap;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmListener implements View.OnClickListener
{
    final HotelMapActivity activity;
    private final Dialog dialog;

    DialogConfirmListener(HotelMapActivity hotelmapactivity, Dialog dialog)
    {
        this.activity = hotelmapactivity;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        // Closes the dialog before calling the hot line, whichever view was clicked.
        dialog.dismiss();
        activity.callHotLine();
    }
}
