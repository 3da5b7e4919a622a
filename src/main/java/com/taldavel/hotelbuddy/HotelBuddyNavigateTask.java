/*
 * Sends empty message 1 to the home activity's handler, which then opens the query screen.
 */
package com.taldavel.hotelbuddy;

final class HotelBuddyNavigateTask implements Runnable {

	final HotelBuddyActivity activity;
	
	HotelBuddyNavigateTask(HotelBuddyActivity act) {
		activity = act;
	}
	
	@Override
    public final void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
