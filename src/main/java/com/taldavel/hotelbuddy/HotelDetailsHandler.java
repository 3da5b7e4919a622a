package com.taldavel.hotelbuddy;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches results from the detail loader: 0 means success and 100 means a network failure. 1, 2
 * and 101 drive the logon flow.
 */
final class HotelDetailsHandler extends Handler {
	
	final HotelDetailsActivity activity;
	
	HotelDetailsHandler(HotelDetailsActivity act) {
		activity = act;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            activity.showEntry();
            activity.getHotelDetailFromResult();
            activity.showTab(0);
            break;

        case 1:
        	activity.needLogon();
        	break;
        	
        case 2:
        	activity.logon();
        	break;
        	
        case 100:
        	activity.showToast(activity.getString(R.string.error_network_connect));
            break;
            
        // 101 shows the network error and then still asks for logon.
        case 101:
        	activity.showToast(activity.getString(R.string.error_network_connect));
        	activity.needLogon();
        }
    }
}
