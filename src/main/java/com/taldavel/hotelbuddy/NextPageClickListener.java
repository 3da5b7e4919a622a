/*
 * Advances to the next result page while one remains; on the last page it scrolls the hotel list
 * back to its first row instead.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
    final HotelListActivity activity;

    NextPageClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.currentPage < this.activity.totalPages) {
            // canAutoLoad stays false until HotelListHandler's code 0 sets it again after the new
            // page is merged.
            this.activity.canAutoLoad = false;
            this.activity.currentPage = this.activity.currentPage + 1;
            this.activity.loadHotelsInBackground();
            return;
        }
        this.activity.hotelListView.setSelection(0);
    }
}
