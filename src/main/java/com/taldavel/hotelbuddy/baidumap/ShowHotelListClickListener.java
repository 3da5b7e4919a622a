package com.taldavel.hotelbuddy.baidumap;

import android.view.View;

final class ShowHotelListClickListener implements View.OnClickListener{
    final HotelMapActivity activity;

    ShowHotelListClickListener(HotelMapActivity hotelmapactivity){
        this.activity = hotelmapactivity;
    }

    /**
     * Opening the list lives in the activity; this only forwards the click.
     */
    public final void onClick(View view){
        activity.showHotelList();
    }
}
