/*
 * Submit button on the map part of the query screen; it calls submitMapQuery, while the list
 * form's button calls submitQuery instead.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryMapSubmitListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQueryMapSubmitListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.submitMapQuery(activity);
    }
}
