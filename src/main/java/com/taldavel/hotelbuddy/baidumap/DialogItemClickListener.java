/*
 * Item-click handler for a range list in a dialog: picking a new row stores its position as the
 * activity's rangeIndex, closes the dialog and calls onRangeChanged.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener implements AdapterView.OnItemClickListener
{
    final HotelMapActivity activity;
    private final Dialog dialog;

    DialogItemClickListener(HotelMapActivity hotelmapactivity, Dialog dialog)
    {
        this.activity = hotelmapactivity;
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Tapping the row already selected does nothing, so the dialog stays open and no reload
        // starts.
        if(activity.rangeIndex != i)
        {
            activity.rangeIndex = i;
            dialog.dismiss();
            activity.onRangeChanged();
        }
    }
}
