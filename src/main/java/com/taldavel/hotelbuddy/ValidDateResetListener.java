/*
 * Resets the card expiry choice. The year goes back to index 0 and the month to currentMonth, with
 * both index fields and labels updated together.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class ValidDateResetListener implements View.OnClickListener {

	final CreditCardInformatioActivity activity;
	
	ValidDateResetListener(CreditCardInformatioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.yearIndex = 0;
		activity.monthIndex = activity.currentMonth;
		activity.validYearView.setText(activity.yearLabels[0]);
		// currentMonth serves directly as the index into monthLabels.
		activity.validMonthView.setText(activity.monthLabels[activity.currentMonth]);
	}

}
