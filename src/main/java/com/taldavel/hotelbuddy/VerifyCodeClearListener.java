/*
 * Clears the verify code input of the held credit card activity on any click, leaving the other
 * fields alone.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class VerifyCodeClearListener implements View.OnClickListener {

	final CreditCardInformatioActivity activity;
	
	VerifyCodeClearListener(CreditCardInformatioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.verifyCodeInput.setText("");
	}

}
