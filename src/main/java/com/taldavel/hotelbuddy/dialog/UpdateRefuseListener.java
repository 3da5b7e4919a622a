/*
 * Forwards a click on the update dialog's refuse button to the dialog listener's onRefuse.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;

final class UpdateRefuseListener implements View.OnClickListener {

	final UpdateDialog dialog;
	
	UpdateRefuseListener(UpdateDialog d) {
		dialog = d;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.listener.onRefuse();
	}
}
