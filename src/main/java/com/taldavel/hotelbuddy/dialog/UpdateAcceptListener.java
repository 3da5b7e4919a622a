/*
 * Forwards a click on the update dialog's accept button to the dialog listener's onAccept.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;

final class UpdateAcceptListener implements View.OnClickListener {

	final UpdateDialog dialog;
	
	UpdateAcceptListener(UpdateDialog d) {
		dialog = d;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.listener.onAccept();
	}
}
