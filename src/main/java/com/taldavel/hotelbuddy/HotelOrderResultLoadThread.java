package com.taldavel.hotelbuddy;

/**
 * Submits the order off the UI thread, then posts message 0 so the handler closes the progress
 * dialog and shows the result.
 */
final class HotelOrderResultLoadThread extends Thread
{

	final HotelOrderResultActivity activity;
    HotelOrderResultLoadThread(HotelOrderResultActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.submitOrder();
        activity.handler.sendEmptyMessage(0);
    }

}
