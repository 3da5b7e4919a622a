/*
 * Price filter control on the hotel list; clicking it opens the managed dialog PRICE_RANGE_DIALOG,
 * which Activity.showDialog builds once and then reuses.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class OpenPriceDialogClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    OpenPriceDialogClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens managed dialog 1 through Activity.showDialog.
        this.activity.showDialog(HotelListActivity.PRICE_RANGE_DIALOG);
    }
}
