/*
 * Click handler that empties the owner input field on the credit card information screen.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class OwnerClearListener implements View.OnClickListener {

	final CreditCardInformatioActivity activity;
	
	OwnerClearListener(CreditCardInformatioActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.ownerInput.setText("");
		
	}
}
