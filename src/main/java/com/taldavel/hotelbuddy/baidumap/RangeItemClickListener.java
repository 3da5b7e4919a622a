/*
 * Item-click handler for LocalListActivity's range dialog: a new row becomes rangeIndex, the
 * dialog closes and applySearchRange runs; picking the current row does nothing.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class RangeItemClickListener implements AdapterView.OnItemClickListener
{
    final LocalListActivity activity;
    private final Dialog dialog;

    RangeItemClickListener(LocalListActivity locallistactivity, Dialog dialog)
    {
        this.activity = locallistactivity;
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.rangeIndex != i)
        {
            activity.rangeIndex = i;
            // maxRangeIndex keeps the widest range picked so far; e.g. picking 3 and then 1 leaves
            // it at 3.
            if(activity.rangeIndex > activity.maxRangeIndex)
                activity.maxRangeIndex = activity.rangeIndex;
            dialog.dismiss();
            activity.applySearchRange();
        }
    }
}
