package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryCityDialogListener implements android.view.View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryCityDialogListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.showDialog(1);
    }
}
