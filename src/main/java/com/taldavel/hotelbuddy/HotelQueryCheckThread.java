package com.taldavel.hotelbuddy;

/**
 * Runs the version check off the UI thread and reports the outcome to the activity's handler.
 */
final class HotelQueryCheckThread extends Thread {

    final HotelQueryActivity activity;
    HotelQueryCheckThread(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        // A failed check sends 1 (error toast); a passed check sends 0 only while waitingForCheck
        // is still true, i.e. the wait dialog was not cancelled.
        if(!activity.requestVersionCheck())
            activity.handler.sendEmptyMessage(1);
        else
        if(activity.waitingForCheck)
            activity.handler.sendEmptyMessage(0);
        else
            activity.waitingForCheck = true;
    }
}
