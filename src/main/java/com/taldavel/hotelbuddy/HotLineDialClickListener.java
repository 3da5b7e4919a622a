package com.taldavel.hotelbuddy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class HotLineDialClickListener implements View.OnClickListener {

	final HotelBuddyActivity activity;
	
	HotLineDialClickListener(HotelBuddyActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		// Dashes are stripped before the tel: URI is built, so 400-123-4567 becomes
		// tel:4001234567; ACTION_DIAL only opens the dialer with the number filled in.
		Uri uri = Uri.parse("tel:" + activity.hotLine.replace("-", ""));
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(intent);

	}

}
