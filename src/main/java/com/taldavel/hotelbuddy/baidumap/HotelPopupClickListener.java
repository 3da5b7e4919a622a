/*
 * Click handler for the hotel popup: it closes the popup the overlay showed and starts
 * HotelDetailsActivity for that hotel. The hotel's id, name, star code, rating and address go
 * along as extras, with the overlay's device id and stay dates.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.content.Intent;
import android.view.View;

import com.taldavel.hotelbuddy.HotelDetailsActivity;
import com.taldavel.hotelbuddy.netutils.HotelItem;

final class HotelPopupClickListener implements View.OnClickListener{
    final HotelOverlay overlay;
    private final HotelItem hotel;

    HotelPopupClickListener(HotelOverlay hotelOverlay, HotelItem hotelItem){
        this.overlay = hotelOverlay;
        this.hotel = hotelItem;
    }

    public final void onClick(View view){
        // The popup is closed first, so it is gone when the user comes back to the map.
        overlay.popupWindow.dismiss();
        Intent intent = new Intent();
        intent.setClass(overlay.context, HotelDetailsActivity.class);
        intent.putExtra("from_details", false);
        intent.putExtra("hotel_id", hotel.hotelId);
        intent.putExtra("hn", hotel.hotelName);
        intent.putExtra("device_id", overlay.deviceId);
        intent.putExtra("checkin_date", overlay.checkinDate);
        intent.putExtra("checkout_date", overlay.checkoutDate);
        intent.putExtra("star_code", hotel.starCode);
        intent.putExtra("rating", hotel.rating);
        intent.putExtra("addr", hotel.address);
        overlay.context.startActivity(intent);
    }
}
