/*
 * Background thread that fetches hotels for HotelMapActivity and reports through the activity's
 * handler: message 101 on failure, message 1 on success. On success the fetched hotels replace the
 * contents of the nearby or the specified result, chosen by nearbyMode.
 */
package com.taldavel.hotelbuddy.baidumap;

import com.taldavel.hotelbuddy.netutils.HotelListRespond;

final class HotelDataLoadThread extends Thread
{
    final HotelMapActivity activity;

    HotelDataLoadThread(HotelMapActivity hotelmapactivity)
    {
        super();
        this.activity = hotelmapactivity;
    }

    public final void run()
    {
        HotelListRespond hotellistrespond = activity.requestHotels();
        if(hotellistrespond == null)
        {
            // Rolls the selected range back to the last one that loaded, so after a failure
            // rangeIndex matches the results still shown.
            activity.rangeIndex = activity.lastLoadedRangeIndex;
            activity.handler.sendEmptyMessage(101);
            return;
        }
        else
        {
            activity.filteredResult = null;
            HotelListRespond targetlist;
            if(activity.nearbyMode)
                targetlist = activity.nearbyResult;
            else
                targetlist = activity.specifiedResult;
            targetlist.hotels.clear();
            HotelMapActivity.convertHotelsToBaidu(hotellistrespond.hotels);
            targetlist.mergeFrom(hotellistrespond);
            // The range counts as loaded only once the merge has happened; the failure branch
            // rolls back to this value.
            activity.lastLoadedRangeIndex = activity.rangeIndex;
            activity.handler.sendEmptyMessage(1);
            return;
        }
    }
}
