/*
 * Brand filter control on the hotel list; clicking it opens the managed dialog BRAND_NAME_DIALOG,
 * which Activity.showDialog builds once and then reuses.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class OpenBrandDialogClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    OpenBrandDialogClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens managed dialog 4 through Activity.showDialog.
        this.activity.showDialog(HotelListActivity.BRAND_NAME_DIALOG);
    }
}
