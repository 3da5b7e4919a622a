/*
 * Opens the details of the tapped hotel: the row position indexes the activity's
 * currentResult.hotels list, and that item's id, name, star code, rating and address are passed to
 * openHotelDetails.
 */
package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

import com.taldavel.hotelbuddy.netutils.HotelItem;

final class HotelItemClickListener implements AdapterView.OnItemClickListener {
    final HotelListActivity activity;

    HotelItemClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        HotelItem item = this.activity.currentResult.hotels.get(position);
        this.activity.openHotelDetails(item.hotelId, item.hotelName, item.starCode, item.rating, item.address);
    }
}
