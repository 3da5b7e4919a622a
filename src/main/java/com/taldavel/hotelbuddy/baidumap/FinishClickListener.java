/*
 * Click handler that finishes the LocalListActivity it was built with, closing that screen on any
 * click.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.view.View;

final class FinishClickListener implements View.OnClickListener{
    final LocalListActivity activity;

    FinishClickListener(LocalListActivity locallistactivity){
        this.activity = locallistactivity;
    }

    public final void onClick(View view){
        activity.finish();
    }
}
