package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

final class RoomSelectItemClickListener implements AdapterView.OnItemClickListener {
    final HotelOrderActivity activity;

    RoomSelectItemClickListener(HotelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // If access$400 returns false the dialog stays open and shows the fully booked tip. If it
        // returns true the dialog closes.
        if (!HotelOrderActivity.access$400(this.activity, position)) {
            HotelOrderActivity.access$200(this.activity, this.activity.getString(R.string.room_fully_booked_tip));
        } else {
            this.activity.roomTypeDialog.dismiss();
        }
    }
}
