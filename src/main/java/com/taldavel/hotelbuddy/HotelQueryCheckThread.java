package com.taldavel.hotelbuddy;

final class HotelQueryCheckThread extends Thread {

    final HotelQueryActivity activity;
    HotelQueryCheckThread(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        if(!activity.hasNetwork())
            activity.checkHandler.sendEmptyMessage(1);
        else
        if(activity.checking)
            activity.checkHandler.sendEmptyMessage(0);
        else
            activity.checking = true;
    }
}
