package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQueryDialogOneListener implements android.view.View.OnClickListener {
	
	final HotelQueryActivity activity;
    HotelQueryDialogOneListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.showDialog(1);
    }
}
