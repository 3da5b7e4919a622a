/*
 * Click handler that asks HotelMapActivity to show managed dialog id 2; the activity decides what
 * that dialog contains.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener{
    final HotelMapActivity activity;

    ShowDialogClickListener(HotelMapActivity hotelmapactivity){
        this.activity = hotelmapactivity;
    }

    public final void onClick(View view){
        activity.showDialog(2);
    }
}
