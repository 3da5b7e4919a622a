package com.taldavel.hotelbuddy;

/**
 * Posts message 1 so that HotelBuddyHandler opens the query screen on its own thread.
 */
final class HotelBuddyRefreshTask implements Runnable {

	final HotelBuddyActivity activity;
	
	HotelBuddyRefreshTask(HotelBuddyActivity act) {
		activity = act;
	}
	
	@Override
    public final void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
