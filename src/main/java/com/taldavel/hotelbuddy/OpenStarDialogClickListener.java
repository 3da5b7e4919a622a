/*
 * Star filter control on the hotel list; clicking it opens the managed dialog STAR_CODE_DIALOG,
 * which Activity.showDialog builds once and then reuses.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class OpenStarDialogClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    OpenStarDialogClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens managed dialog 2 through Activity.showDialog.
        this.activity.showDialog(HotelListActivity.STAR_CODE_DIALOG);
    }
}
