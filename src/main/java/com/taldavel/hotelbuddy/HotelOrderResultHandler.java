/*
 * Receives status messages on the thread that owns this handler and updates the order result
 * screen: the progress dialog is closed in both handled cases, and the result is shown only on
 * success.
 */
package com.taldavel.hotelbuddy;

import android.os.Handler;
import android.os.Message;

final class HotelOrderResultHandler extends Handler
{

    final HotelOrderResultActivity activity;
    HotelOrderResultHandler(HotelOrderResultActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        // Failure: only the progress dialog is closed and no result is shown.
        case -1:
            activity.progressDialog.dismiss();
            break;
        // Success, sent by HotelOrderResultLoadThread once submitOrder has returned.
        case 0:
            activity.progressDialog.dismiss();
            activity.showOrderResult();
            break;
        default:
            break;
        }
    }
}
