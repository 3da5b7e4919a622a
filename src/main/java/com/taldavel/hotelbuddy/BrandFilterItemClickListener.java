/*
 * Handles a tap on a dialog row: it stores the row index as selectedBrandIndex, resets the price
 * and star indices to 0, filters by that row's brandValues entry, closes the dialog and selects
 * filter tab 4.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class BrandFilterItemClickListener implements AdapterView.OnItemClickListener {
    final HotelListActivity activity;
    private final Dialog dialog;

    BrandFilterItemClickListener(HotelListActivity activity, Dialog brandDialog) {
        this.activity = activity;
        this.dialog = brandDialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // Tapping the active brand again while filterMode is 4 is ignored, and the dialog stays
        // open.
        if (4 != this.activity.filterMode || this.activity.selectedBrandIndex != position) {
            this.activity.selectedBrandIndex = position;
            this.activity.selectedPriceIndex = 0;
            this.activity.selectedStarIndex = 0;
            this.activity.applyBrandFilter(this.activity.brandValues[position]);
            this.dialog.dismiss();
            this.activity.selectFilterTab(4);
        }
    }
}
