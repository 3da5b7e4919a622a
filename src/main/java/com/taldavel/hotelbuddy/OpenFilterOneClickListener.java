package com.taldavel.hotelbuddy;

import android.view.View;

final class OpenFilterOneClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    OpenFilterOneClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens managed dialog 1 through Activity.showDialog.
        this.activity.showDialog(1);
    }
}
