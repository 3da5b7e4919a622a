package com.taldavel.hotelbuddy;

/**
 * Timeout action: cancels the wait dialog, then reports the query as failed.
 */
final class HotelQueryTimeoutTask implements Runnable {

    final HotelQueryActivity activity;
    HotelQueryTimeoutTask(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        // Cancelling first also fires any cancel listener on the dialog, such as the one clearing
        // waitingForCheck, before onQueryFailed runs.
        activity.waitDialog.cancel();
        activity.onQueryFailed();
    }
}
