package com.taldavel.hotelbuddy;

import android.view.View;

import com.taldavel.hotelbuddy.utils.CommonUtils;

/**
 * Raises the room count shown in the input by one, refreshes the total price, then updates the
 * voucher section.
 */
final class RoomCountIncreaseListener implements View.OnClickListener
{

    final HotelOrderActivity activity;
    RoomCountIncreaseListener(HotelOrderActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Ceiling is 10 rooms; a click at 10 does nothing.
        if(activity.roomCount < 10)
        {
            // Only the input text is set to the new count here; activity.roomCount itself is not
            // assigned in this method.
            activity.roomCountInput.setText(Integer.valueOf(activity.roomCount + 1).toString());
            activity.totalMoneyView.setText(CommonUtils.floatToString(activity.roomType.totalPrice * activity.roomCount));
            activity.updateVouchSection();
        }
    }
}
