package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

/**
 * Finishes the order result activity when a dialog it is attached to is cancelled, such as its
 * progress dialog.
 */
final class HotelOrderResultCancelListener implements DialogInterface.OnCancelListener {

	final HotelOrderResultActivity activity;
	HotelOrderResultCancelListener(HotelOrderResultActivity activity)
    {
		this.activity = activity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.finish();
    }
}
