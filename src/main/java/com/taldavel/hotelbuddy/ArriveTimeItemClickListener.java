/*
 * Handles a tap in the arrival-time list: the tapped row position goes to showArriveTimeRange
 * first, and only then is the activity's arriveTimeDialog closed.
 */
package com.taldavel.hotelbuddy;

import android.view.View;
import android.widget.AdapterView;

final class ArriveTimeItemClickListener implements AdapterView.OnItemClickListener {
    final HotelOrderActivity activity;

    ArriveTimeItemClickListener(HotelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.activity.showArriveTimeRange(position);
        this.activity.arriveTimeDialog.dismiss();
    }
}
