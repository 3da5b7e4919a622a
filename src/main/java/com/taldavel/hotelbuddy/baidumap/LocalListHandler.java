/*
 * Main-thread handler that applies LocalListActivity's background results: 0 shows a finished
 * load, 1 starts another load, 2 refreshes the adapter after an image arrives, and 101 reports a
 * failed load. Other codes are ignored.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class LocalListHandler extends Handler
{
    final LocalListActivity activity;

    LocalListHandler(LocalListActivity locallistactivity)
    {
        super();
        this.activity = locallistactivity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what){
        default:
            return;
        case 0:
            // The dialog is dismissed only while flagged as shown, and the flag is cleared so a
            // later message does not dismiss it twice.
            if(activity.loadingShown){
                activity.loadingShown = false;
                activity.loadingDialog.dismiss();
            }
            activity.updateFooter(false);
            activity.updateHotelList(false);
            return;
        case 1:
            activity.loadHotels(false);
            return;
        case 2:
            activity.hotelAdapter.notifyDataSetChanged();
            return;
        case 101:
            if(activity.loadingShown){
                activity.loadingShown = false;
                activity.loadingDialog.dismiss();
            }
            activity.updateFooter(false);
            // A failed load shows a toast only when the activity has set an error message.
            if(!TextUtils.isEmpty(activity.errorMessage))
                activity.showToast(activity.errorMessage);
        }
        
    }
}
