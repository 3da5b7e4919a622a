/*
 * Opens the hotel details screen for a tapped list row. The row position indexes the activity's
 * merged hotel list. The intent carries that hotel's id, name, star code, rating and address, plus
 * the device id and the check-in and check-out dates of the current search, with from_details set
 * to false.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldavel.hotelbuddy.HotelDetailsActivity;
import com.taldavel.hotelbuddy.netutils.HotelItem;

final class HotelItemClickListener implements AdapterView.OnItemClickListener {

	final LocalListActivity activity;

	HotelItemClickListener(LocalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		HotelItem hotelItem = activity.hotelList.hotels.get(position);
		Intent intent = new Intent();
		intent.setClass(activity, HotelDetailsActivity.class);
		intent.putExtra("from_details", false);
		intent.putExtra("hotel_id", hotelItem.hotelId);
		intent.putExtra("hn", hotelItem.hotelName);
		intent.putExtra("device_id", activity.settings.getDeviceId());
		intent.putExtra("checkin_date", activity.searchParams.checkInDate);
		intent.putExtra("checkout_date", activity.searchParams.checkOutDate);
		intent.putExtra("star_code", hotelItem.starCode);
		intent.putExtra("rating", hotelItem.rating);
		intent.putExtra("addr", hotelItem.address);
		activity.startActivity(intent);
	}

}
