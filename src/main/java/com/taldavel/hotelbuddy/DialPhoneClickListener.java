/*
 * Opens the phone dialer on click with the number given at construction; the DIAL action only
 * fills in the number and does not place the call.
 */
package com.taldavel.hotelbuddy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialPhoneClickListener implements View.OnClickListener {
    final HotelHistoryOrderActivity activity;
    private final String phone;

    DialPhoneClickListener(HotelHistoryOrderActivity activity, String number) {
        this.activity = activity;
        this.phone = number;
    }

    @Override
    public final void onClick(View v) {
        // Dashes are stripped before building the tel: URI, so a number stored as 010-1234 is
        // passed as tel:0101234.
        this.activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.phone.replace("-", ""))));
    }
}
