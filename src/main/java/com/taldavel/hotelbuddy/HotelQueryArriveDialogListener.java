package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryArriveDialogListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryArriveDialogListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.showDialog(2);
    }
}
