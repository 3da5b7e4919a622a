/*
 * Click handler that opens dialog id 2 through showDialog on the CreditCardInformatioActivity
 * passed to its constructor.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class ValidYearShowListener implements View.OnClickListener {
    final CreditCardInformatioActivity activity;

    ValidYearShowListener(CreditCardInformatioActivity creditCardinformatioActivity) {
        activity = creditCardinformatioActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.showDialog(2);
    }
}
