package com.taldavel.hotelbuddy;

import android.view.View;

final class ArriveTimeShowDialogListener implements android.view.View.OnClickListener
{

    final HotelOrderActivity activity;
    ArriveTimeShowDialogListener(HotelOrderActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        if(activity.arriveTimeOptions.size() > 2)
            activity.showDialog(2);
    }
}
