/*
 * Cancel button handler: passes null to the dialog's callback, then dismisses the dialog.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final LocationTypeDialog owner;

	CloseClickListener(LocationTypeDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.owner.callback.onLocationSelected(null);
		this.owner.dismiss();
	}
}
