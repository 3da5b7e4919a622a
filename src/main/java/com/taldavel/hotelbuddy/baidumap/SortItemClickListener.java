package com.taldavel.hotelbuddy.baidumap;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SortItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final LocalListActivity activity;
    private final Dialog dialog;

    SortItemClickListener(LocalListActivity locallistactivity, Dialog dialog1)
    {
        this.activity = locallistactivity;
        this.dialog = dialog1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Reselecting the current range does nothing and keeps the dialog open.
        if(activity.rangeIndex != i)
        {
            activity.rangeIndex = i;
            // maxRangeIndex only grows: it holds the largest range ever picked.
            if(activity.rangeIndex > activity.maxRangeIndex)
                activity.maxRangeIndex = activity.rangeIndex;
            dialog.dismiss();
            activity.applySearchRange();
        }
    }
}
