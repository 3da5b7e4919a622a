/*
 * Opens the hotel order screen for one hotel, passing its id and name, a false from_details flag
 * and the adapter's check-in and check-out values as intent extras.
 */
package com.taldavel.hotelbuddy.dialog;

import android.content.Intent;
import android.view.View;

import com.taldavel.hotelbuddy.HotelOrderActivity;
import com.taldavel.hotelbuddy.netutils.HotelItem;

final class HotelOrderClickListener implements View.OnClickListener {

	final HotelListAdapter adapter;
	private final HotelItem hotel;
	
	HotelOrderClickListener(HotelListAdapter caller, HotelItem hotel) {
		this.adapter = caller;
		this.hotel = hotel;
	}

	@Override
	public final void onClick(View v) {
		Intent orderIntent = new Intent();
		orderIntent.setClass(adapter.context, HotelOrderActivity.class);
		orderIntent.putExtra("from_details", false);
		orderIntent.putExtra("hotel_id", hotel.hotelId);
		orderIntent.putExtra("hotel_name", hotel.hotelName);
		// The dates are read from the adapter at click time, so a later setDates call also applies
		// to rows already bound.
		orderIntent.putExtra("checkin_date", adapter.checkinDate);
		orderIntent.putExtra("checkout_date", adapter.checkoutDate);
		adapter.context.startActivity(orderIntent);
	}
	
}
