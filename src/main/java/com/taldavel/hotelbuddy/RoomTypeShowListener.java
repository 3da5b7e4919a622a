/*
 * Click handler that opens the order activity's managed room-type dialog through showDialog with
 * HotelOrderActivity.DLG_ROOM_TYPE, ignoring the clicked view.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class RoomTypeShowListener implements View.OnClickListener {
    final HotelOrderActivity activity;

    RoomTypeShowListener(HotelOrderActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.showDialog(HotelOrderActivity.DLG_ROOM_TYPE);
    }
}
