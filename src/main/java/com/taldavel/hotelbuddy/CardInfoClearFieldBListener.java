package com.taldavel.hotelbuddy;

import android.view.View;

final class CardInfoClearFieldBListener implements View.OnClickListener {

	final CreditCardInformatioActivity activity;
	
	CardInfoClearFieldBListener(CreditCardInformatioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Clears only the verification code field, so the card number is kept.
		activity.verifyCodeInput.setText("");
	}

}
