/*
 * Click handler that empties the ID number input field on the credit card information screen.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class IdNoClearListener implements View.OnClickListener {

	final CreditCardInformatioActivity activity;
	
	IdNoClearListener(CreditCardInformatioActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.idNoInput.setText("");
	}
}
