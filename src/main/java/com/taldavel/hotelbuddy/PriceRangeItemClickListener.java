/*
 * Applies the price range tapped in the price dialog. If price filtering (filterMode 1) is already
 * active on that same row, nothing happens and the dialog stays open. Choosing a price resets the
 * star and brand selections to 0, so only one kind of filter is selected at a time.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class PriceRangeItemClickListener implements AdapterView.OnItemClickListener {
    final HotelListActivity activity;
    private final Dialog dialog;

    PriceRangeItemClickListener(HotelListActivity activity, Dialog priceDialog) {
        this.activity = activity;
        this.dialog = priceDialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int maxPrice = -1;
        if (1 != this.activity.filterMode || this.activity.selectedPriceIndex != position) {
            this.activity.selectedPriceIndex = position;
            this.activity.selectedStarIndex = 0;
            this.activity.selectedBrandIndex = 0;
            int minPrice;
            // Row 0 or any row past 4 leaves both bounds at -1. Rows 1 to 3 take bounds from
            // neighbouring priceValues entries; for example, row 2 uses priceValues[1] to
            // priceValues[2]. Row 4 sets only the lower bound and leaves maxPrice at -1.
            switch (position) {
                case 1:
                    minPrice = this.activity.priceValues[position - 1];
                    maxPrice = this.activity.priceValues[position];
                    break;
                case 2:
                    minPrice = this.activity.priceValues[position - 1];
                    maxPrice = this.activity.priceValues[position];
                    break;
                case 3:
                    minPrice = this.activity.priceValues[position - 1];
                    maxPrice = this.activity.priceValues[position];
                    break;
                case 4:
                    minPrice = this.activity.priceValues[position - 1];
                    break;
                default:
                    minPrice = -1;
                    break;
            }
            this.activity.applyPriceFilter(minPrice, maxPrice);
            this.dialog.dismiss();
            this.activity.selectFilterTab(1);
        }
    }
}
