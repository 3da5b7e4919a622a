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
        // Codes from the shown threads: 0 when hotels load, 2 after each image, 101 on a failed
        // request.
        switch(message.what){
        default:
            return;
        case 0:
            // The loading dialog closes only if it was shown; the list state resets either way.
            if(activity.loadingShown){
                LocalListActivity.dismissLoadingDialog(activity);
                activity.loadingDialog.dismiss();
            }
            LocalListActivity.resetListState(activity);
            LocalListActivity.refreshFooter(activity);
            return;
        case 1:
            LocalListActivity.refreshHotelList(activity);
            return;
        case 2:
            activity.hotelAdapter.notifyDataSetChanged();
            return;
        case 101:
            if(activity.loadingShown){
                LocalListActivity.dismissLoadingDialog(activity);
                activity.loadingDialog.dismiss();
            }
            LocalListActivity.resetListState(activity);
            // A failure with no message resets quietly.
            if(!TextUtils.isEmpty(activity.errorMessage))
                LocalListActivity.showErrorMessage(activity, activity.errorMessage);
        }
        
    }
}
