package com.taldavel.hotelbuddy;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for the home activity. Message 1, posted by HotelBuddyNavigateTask, opens the query
 * screen.
 */
final class HotelBuddyHandler extends Handler {
	
	final HotelBuddyActivity activity;
	
	HotelBuddyHandler(HotelBuddyActivity act) {
		activity = act;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	activity.navigateToQuery();
            break;
        }
        super.handleMessage(msg);
    }
}
