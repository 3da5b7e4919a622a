/*
 * Click handler on the query screen that passes the stored activity to the static
 * openSecuritySettings and ignores the clicked view.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class HotelQuerySecuritySettingsListener implements View.OnClickListener {

    final HotelQueryActivity activity;
    HotelQuerySecuritySettingsListener(HotelQueryActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelQueryActivity.openSecuritySettings(activity);
    }
}
