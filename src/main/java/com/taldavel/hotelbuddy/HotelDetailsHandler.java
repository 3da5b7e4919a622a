package com.taldavel.hotelbuddy;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches results from the detail loader: 0 means success and 100 means a network failure. 1, 2
 * and 101 show the ratings and pictures tabs.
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
            HotelDetailsActivity.showDetail(activity);
            HotelDetailsActivity.buildPages(activity);
            HotelDetailsActivity.switchTab(activity, 0);
            break;

        case 1:
        	HotelDetailsActivity.showComments(activity);
        	break;
        	
        case 2:
        	HotelDetailsActivity.showGallery(activity);
        	break;
        	
        case 100:
        	HotelDetailsActivity.showMessage(activity, activity.detailResponse != null && activity.detailResponse.isError
        			? activity.detailResponse.errorMessage : activity.getString(R.string.error_network_connect));
            break;
            
        // 101 shows the network error and then still shows the ratings tab.
        case 101:
        	HotelDetailsActivity.showMessage(activity, activity.getString(R.string.error_network_connect));
        	HotelDetailsActivity.showComments(activity);
        }
    }
}
