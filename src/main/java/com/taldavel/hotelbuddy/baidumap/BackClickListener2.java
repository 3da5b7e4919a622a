package com.taldavel.hotelbuddy.baidumap;

import android.view.View;

final class BackClickListener2 implements android.view.View.OnClickListener{
    final LocalListActivity activity;

    BackClickListener2(LocalListActivity locallistactivity){
        this.activity = locallistactivity;
    }

    /**
     * Back closes this screen; nothing is saved first.
     */
    public final void onClick(View view){
        activity.finish();
    }
}
