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
        // If trySelectRoomType returns false the dialog stays open and shows the fully booked tip. If it
        // returns true the form shows the new room's arrival options (from the first) and nationality
        // field, and the dialog closes; it is built again with refreshOrderView's new adapter.
        if (!HotelOrderActivity.trySelectRoomType(this.activity, position)) {
            HotelOrderActivity.showMessage(this.activity, this.activity.getString(R.string.room_fully_booked_tip));
        } else {
            this.activity.arriveTimeIndex = 0;
            this.activity.refreshOrderView();
            this.activity.roomTypeDialog.dismiss();
            this.activity.removeDialog(HotelOrderActivity.DLG_ROOM_TYPE);
        }
    }
}
