/*
 * Calls fetchDetail off the UI thread and reports the result to the detail handler: message 0 on
 * success, 100 on failure.
 */
package com.taldavel.hotelbuddy;

final class HotelDetailsLoadThread extends Thread {
	
	final HotelDetailsActivity activity;
	
	HotelDetailsLoadThread(HotelDetailsActivity act) {
		activity = act;
	}
	
	@Override
	public final void run() {
		if (!activity.fetchDetail()) {
			activity.handler
					.sendEmptyMessage(100);
		} else {
			activity.handler
					.sendEmptyMessage(0);
		}
	}
}
