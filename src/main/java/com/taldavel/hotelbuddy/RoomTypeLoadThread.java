/*
 * Once started, runs fetchHotelDetail on this thread, then sends the activity's handler empty
 * message 0 on success or -1 on failure.
 */
package com.taldavel.hotelbuddy;

final class RoomTypeLoadThread extends Thread {

    final HotelOrderActivity activity;
    RoomTypeLoadThread(HotelOrderActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        if(activity.fetchHotelDetail())
            activity.handler.sendEmptyMessage(0);
        else
            activity.handler.sendEmptyMessage(-1);
    }
}
