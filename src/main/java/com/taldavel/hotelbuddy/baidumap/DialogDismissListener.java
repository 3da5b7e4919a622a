/*
 * Dismiss callback for dialogs built by the local list activity; it calls dismiss on the dialog it
 * receives.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	final LocalListActivity activity;

	DialogDismissListener(LocalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
	}

}
