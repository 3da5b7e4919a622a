/*
 * Click handler that empties the card number input of the credit card activity it holds, whichever
 * view was clicked.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class CardNoClearListener implements View.OnClickListener {

	final CreditCardInformatioActivity activity;
	
	CardNoClearListener(CreditCardInformatioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.cardNoInput.setText("");
	}

}
