package com.taldavel.hotelbuddy;

import android.view.View;

import com.taldavel.hotelbuddy.utils.CommonUtils;

/**
 * Lowers the room count by one, refreshes the count field and total price, then updates the
 * voucher section.
 */
final class RoomCountDecreaseListener implements View.OnClickListener
{

    final HotelOrderActivity activity;
    RoomCountDecreaseListener(HotelOrderActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Floor is one room, so a click at 1 does nothing.
        if(activity.roomCount > 1)
        {
            activity.roomCount = activity.roomCount - 1;
            activity.roomCountInput.setText(Integer.valueOf(activity.roomCount).toString());
            // Total is the room type's total price times the new count, e.g. 300.0 for 2 rooms at
            // 150.0.
            activity.totalMoneyView.setText(CommonUtils.floatToString(activity.roomType.totalPrice * activity.roomCount));
            activity.updateVouchSection();
        }
    }
}
