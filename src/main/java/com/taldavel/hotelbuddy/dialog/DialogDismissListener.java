/*
 * When the city dialog is dismissed, calls dismiss on the CitySelectDialog it was built with; the
 * parameter shadows the field, hence this.dialog.
 */
package com.taldavel.hotelbuddy.dialog;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	final CitySelectDialog dialog;
	
	DialogDismissListener(CitySelectDialog caller) {
		this.dialog = caller;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.dialog.dismiss();
	}
	
}
