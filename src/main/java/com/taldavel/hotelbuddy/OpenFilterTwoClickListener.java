package com.taldavel.hotelbuddy;

import android.view.View;

final class OpenFilterTwoClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    OpenFilterTwoClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens managed dialog 2 through Activity.showDialog.
        this.activity.showDialog(2);
    }
}
