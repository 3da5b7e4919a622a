/*
 * Click handler that closes the given dialog and then finishes the owning HotelMapActivity, so
 * this button leaves the map screen.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.app.Dialog;
import android.view.View;

final class DialogCloseFinishListener implements View.OnClickListener
{
    final HotelMapActivity activity;
    private final Dialog dialog;

    DialogCloseFinishListener(HotelMapActivity hotelmapactivity, Dialog dialog)
    {
        this.activity = hotelmapactivity;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        // The dialog is dismissed before finish so it is not left attached to a finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
