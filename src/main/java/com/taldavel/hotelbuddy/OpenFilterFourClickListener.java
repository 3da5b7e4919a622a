package com.taldavel.hotelbuddy;

import android.view.View;

final class OpenFilterFourClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    OpenFilterFourClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens managed dialog 4 through Activity.showDialog.
        this.activity.showDialog(4);
    }
}
