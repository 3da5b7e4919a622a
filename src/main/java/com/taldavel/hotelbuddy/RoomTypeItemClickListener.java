/*
 * Opens the order screen for a tapped room row on the hotel detail page. The extras carry the
 * hotel id and name, the check-in and check-out dates, the raw detail response body and the row's
 * position.
 */
package com.taldavel.hotelbuddy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class RoomTypeItemClickListener implements AdapterView.OnItemClickListener {

	final HotelDetailsActivity activity;
	
	RoomTypeItemClickListener(HotelDetailsActivity act) {
		activity = act;
	}
	
	@Override
	 public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps are ignored until the detail response and its room list exist. They are also
        // ignored for positions past the list's end and for rooms not marked available.
        if (activity.detailResponse == null
                || activity.detailResponse.rooms == null
                || activity.detailResponse.rooms.size() <= position
                || !activity.detailResponse.rooms.get(position).available) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, HotelOrderActivity.class);
        intent.putExtra("from_details", true);
        intent.putExtra("hotel_id", activity.detailResponse.hotelId);
        intent.putExtra("hotel_name", activity.detailResponse.hotelName);
        intent.putExtra("checkin_date", activity.checkinDate);
        intent.putExtra("checkout_date", activity.checkoutDate);
        intent.putExtra("hotel_detail", activity.responseBody);
        intent.putExtra("room_type_index", position);
        activity.startActivity(intent);
    }
}
