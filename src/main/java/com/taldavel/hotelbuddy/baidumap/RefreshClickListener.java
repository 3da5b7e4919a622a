package com.taldavel.hotelbuddy.baidumap;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener{
    final HotelMapActivity activity;

    RefreshClickListener(HotelMapActivity hotelmapactivity){
        this.activity = hotelmapactivity;
    }

    /**
     * All refresh logic lives in the activity; this only forwards the click.
     */
    public final void onClick(View view){
        activity.showHotelList();
    }
}
