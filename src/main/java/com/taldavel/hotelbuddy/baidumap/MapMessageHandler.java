/*
 * Main-thread handler that drives HotelMapActivity from background results and timers: 0 after a
 * location fix, 1 after hotels load, 11 and 21 to mark a point, 101 after a network failure, and
 * 102 on location timeout. Other codes are ignored.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.os.Handler;
import android.os.Message;

import com.taldavel.hotelbuddy.R;

final class MapMessageHandler extends Handler
{
    final HotelMapActivity activity;

    MapMessageHandler(HotelMapActivity hotelmapactivity)
    {
        super();
        this.activity = hotelmapactivity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what){
            default:
                return;
            case 0:
                // When a saved location exists, the fix is ignored and the location dialog is left
                // as it is.
                if(!activity.hasSavedLocation){
                    activity.mapView.getOverlays().clear();
                    activity.locationDialog.dismiss();
                    activity.relocate();
                }
                return;
            case 1:
                // Closes the wait dialog, then redraws the overlays from the results just merged.
                activity.waitDialog.dismiss();
                activity.refreshOverlays();
                return;
            case 21:
                // arg1 and arg2 carry the two values markSpecifiedPoint takes; code 21 passes
                // false and code 11 passes true.
                activity.markSpecifiedPoint(message.arg1, message.arg2, false);
                return;
            case 11:
                activity.markSpecifiedPoint(message.arg1, message.arg2, true);
                return;
            case 101:
                activity.waitDialog.dismiss();
                activity.showToast(activity.getString(R.string.error_network_connect));
                // Relocates only when no search has been made, so a failure after a search leaves
                // the map where it is.
                if(!activity.searched){
                    activity.relocate();
                }
                return;
            case 102: 
                // The timeout can arrive after the dialog is gone; it is acted on only while the
                // dialog still shows.
                if(activity.locationDialog != null && activity.locationDialog.isShowing()){
                    activity.locationDialog.dismiss();
                    activity.relocate();
                }
        }
        
    }
}
