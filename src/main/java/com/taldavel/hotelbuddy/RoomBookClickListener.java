/*
 * Opens the order form for one room type of the hotel shown on the details screen when its book
 * button is clicked. The intent carries the hotel id and name, the stay dates, the raw detail
 * response body and the room's row position as room_type_index, with from_details set to true.
 */
package com.taldavel.hotelbuddy;

import android.content.Intent;
import android.view.View;

import com.taldavel.hotelbuddy.netutils.HotelRoomType;

final class RoomBookClickListener implements View.OnClickListener {
    final RoomTypeAdapter adapter;
    private final HotelRoomType room;
    /**
     * Row position in RoomTypeAdapter when the listener was created; it is sent as
     * room_type_index.
     */
    private final int position;

    RoomBookClickListener(RoomTypeAdapter adapter, HotelRoomType room, int position) {
        this.adapter = adapter;
        this.room = room;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Availability is checked again at click time. An unavailable room hands the
        // cant_booking_room_type text to showMessage and opens nothing.
        if (!this.room.available) {
            HotelDetailsActivity.showMessage(this.adapter.activity, this.adapter.context.getResources().getString(R.string.cant_booking_room_type));
            return;
        }
        Intent intent = new Intent();
        // The target is set from the details activity, but the activity is started through the
        // adapter's stored context.
        intent.setClass(this.adapter.activity, HotelOrderActivity.class);
        intent.putExtra("from_details", true);
        intent.putExtra("hotel_id", this.adapter.activity.detailResponse.hotelId);
        intent.putExtra("hotel_name", this.adapter.activity.detailResponse.hotelName);
        intent.putExtra("checkin_date", this.adapter.activity.checkinDate);
        intent.putExtra("checkout_date", this.adapter.activity.checkoutDate);
        intent.putExtra("hotel_detail", this.adapter.activity.responseBody);
        intent.putExtra("room_type_index", this.position);
        this.adapter.context.startActivity(intent);
    }
}
