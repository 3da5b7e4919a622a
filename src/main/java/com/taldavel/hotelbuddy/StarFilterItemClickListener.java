/*
 * Applies the star filter tapped in the star dialog using starValues at that position, then closes
 * the dialog and selects filter tab 2. Tapping the row that is already active while star filtering
 * (filterMode 2) is on does nothing; otherwise the price and brand selections are reset to 0.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class StarFilterItemClickListener implements AdapterView.OnItemClickListener {
    final HotelListActivity activity;
    private final Dialog dialog;

    StarFilterItemClickListener(HotelListActivity activity, Dialog starDialog) {
        this.activity = activity;
        this.dialog = starDialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (2 != this.activity.filterMode || this.activity.selectedStarIndex != position) {
            this.activity.selectedStarIndex = position;
            this.activity.selectedPriceIndex = 0;
            this.activity.selectedBrandIndex = 0;
            this.activity.applyStarFilter(this.activity.starValues[position]);
            this.dialog.dismiss();
            this.activity.selectFilterTab(2);
        }
    }
}
