/*
 * Finishes the held hotel list activity whenever the view this listener is attached to is clicked.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class ListBackClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    ListBackClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
