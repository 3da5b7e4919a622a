package com.taldavel.hotelbuddy;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Handles the messages sent by HotelQueryCheckThread on this handler's thread: 0 means the version
 * check passed and 1 means it failed. Both close the wait dialog if one exists.
 */
final class HotelQueryMessageHandler extends Handler
{

	final HotelQueryActivity activity;
    HotelQueryMessageHandler(HotelQueryActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        // Passed check: stored server info is updated via saveServerInfo.
        case 0:
            if(activity.waitDialog != null)
                activity.waitDialog.dismiss();
            HotelQueryActivity.saveServerInfo(activity);
            break;
        case 1:
            if(activity.waitDialog != null)
                activity.waitDialog.dismiss();
            // A toast is shown only when an error message is present; a null or empty message ends
            // silently.
            if(!TextUtils.isEmpty(activity.errorMessage))
                activity.showToast(activity.errorMessage);
            break;
        default:
            break;
        }
    }

}
