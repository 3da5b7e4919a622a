/*
 * Opens the phone dialer with a number fixed at construction. ACTION_DIAL only fills in the
 * number, and the user still places the call.
 */
package com.taldavel.hotelbuddy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SettingsDialerListener implements View.OnClickListener {

	/**
	 * Must be non-null, since onClick calls replace on it; for example "12-34" is dialed as
	 * "1234".
	 */
	private final String phoneNumber;
	final SettingsActivity activity;
	
	SettingsDialerListener(SettingsActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void onClick(View v) {
		// Open the dialer with the phone number, dashes removed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.replace("-", "")));
		activity.startActivity(intent);
	}

}
