/*
 * Closes the order result screen and returns to the hotel query screen.
 */
package com.taldavel.hotelbuddy;

import android.content.Intent;
import android.view.View;

final class BackToQueryListener implements View.OnClickListener {

    final HotelOrderResultActivity activity;
    BackToQueryListener(HotelOrderResultActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, HotelQueryActivity.class);
        // With CLEAR_TOP, activities above a query activity already in the task are removed, so
        // the user lands back on it instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
