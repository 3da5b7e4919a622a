package com.taldavel.hotelbuddy;

import android.view.View;

final class RoomCountIncreaseListener implements android.view.View.OnClickListener
{

    final HotelOrderActivity activity;
    RoomCountIncreaseListener(HotelOrderActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        if(activity.roomCount < 10)
        {
            activity.roomCountInput.setText(Integer.valueOf(activity.roomCount + 1).toString());
            activity.totalMoneyView.setText(com.taldavel.hotelbuddy.utils.CommonUtils.floatToString(activity.roomType.totalPrice * (float)activity.roomCount));
            activity.updateVouchSection();
        }
    }
}
