/*
 * Handles a dialog's dismiss event by calling dismiss on that same dialog; it also keeps the
 * credit card activity reference.
 */
package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	final CreditCardInformatioActivity activity;
	
	DialogDismissListener(CreditCardInformatioActivity act) {
		activity = act;
	}
	
	@Override
	public final void onDismiss(DialogInterface d) {
		d.dismiss();
	}

}
