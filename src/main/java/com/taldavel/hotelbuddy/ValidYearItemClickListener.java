/*
 * Records the tapped valid-year row of the card form: it stores the position as yearIndex, shows
 * the matching yearLabels entry in validYearView, and then closes the year dialog.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class ValidYearItemClickListener implements AdapterView.OnItemClickListener {
    final CreditCardInformatioActivity activity;
    private final Dialog dialog;

    ValidYearItemClickListener(CreditCardInformatioActivity activity, Dialog yearDialog) {
        this.activity = activity;
        this.dialog = yearDialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position must lie within yearLabels, or the label lookup on the next line throws.
        this.activity.yearIndex = position;
        this.activity.validYearView.setText(this.activity.yearLabels[position]);
        this.dialog.dismiss();
    }
}
