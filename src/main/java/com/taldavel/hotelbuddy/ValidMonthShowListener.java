/*
 * On click, opens the credit card activity's managed dialog with id 3, whichever view was clicked.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class ValidMonthShowListener implements
		View.OnClickListener {

	final CreditCardInformatioActivity activity;

	ValidMonthShowListener(CreditCardInformatioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(3);
	}
}
