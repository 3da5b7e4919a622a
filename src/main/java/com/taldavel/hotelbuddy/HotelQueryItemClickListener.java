package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

final class HotelQueryItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final HotelQueryActivity activity;
    HotelQueryItemClickListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        HotelQueryActivity.openOrderDetail(activity, i);
    }
}
