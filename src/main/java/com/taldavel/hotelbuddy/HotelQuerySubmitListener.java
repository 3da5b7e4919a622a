/*
 * Submit button on the list part of the query screen; it calls submitQuery, while the map form's
 * button calls submitMapQuery.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQuerySubmitListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQuerySubmitListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.submitQuery(activity);
    }
}
