package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the order detail for a tapped list row.
 */
final class HotelQueryItemClickListener implements AdapterView.OnItemClickListener {

    final HotelQueryActivity activity;
    HotelQueryItemClickListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        // The adapter position is passed on unchanged, so it must line up with the activity's
        // order list index.
        HotelQueryActivity.openOrderDetail(activity, position);
    }
}
