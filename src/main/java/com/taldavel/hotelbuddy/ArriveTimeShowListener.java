/*
 * Opens the arrival-time dialog when its view is clicked.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class ArriveTimeShowListener implements View.OnClickListener {
    final HotelOrderActivity activity;

    ArriveTimeShowListener(HotelOrderActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // More than two options means at least two intervals, so there is a real choice to offer.
        if(activity.arriveTimeOptions.size() > 2)
            activity.showDialog(HotelOrderActivity.DLG_ARRIVE_TIME);
    }
}
