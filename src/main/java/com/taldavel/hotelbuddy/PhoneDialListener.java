package com.taldavel.hotelbuddy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the phone dialer prefilled with a stored number.
 */
final class PhoneDialListener implements View.OnClickListener {

	private final String phoneNumber;
	final HotelOrderDetailActivity activity;

	PhoneDialListener(HotelOrderDetailActivity activity, String number) {
		this.activity = activity;
		phoneNumber = number;
	}

	public final void onClick(View view) {
		// Hyphens are stripped, so "010-1234" becomes "tel:0101234".
		Uri uri = Uri.parse((new StringBuilder()).append("tel:")
				.append(phoneNumber.replace("-", "")).toString());
		// ACTION_DIAL only opens the dialer with the number; the user still places the call.
		Intent intent = new Intent("android.intent.action.DIAL", uri);
		activity.startActivity(intent);
	}
}
