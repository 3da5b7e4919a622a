package com.taldavel.hotelbuddy;

import android.view.View;

final class RoomCountDecreaseListener implements android.view.View.OnClickListener
{

    final HotelOrderActivity activity;
    RoomCountDecreaseListener(HotelOrderActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        if(activity.roomCount > 1)
        {
            HotelOrderActivity orderActivity = activity;
            orderActivity.roomCount = orderActivity.roomCount - 1;
            activity.roomCountInput.setText(Integer.valueOf(activity.roomCount).toString());
            activity.totalMoneyView.setText(com.taldavel.hotelbuddy.utils.CommonUtils.floatToString(activity.roomType.totalPrice * (float)activity.roomCount));
            activity.updateVouchSection();
        }
    }
}
