/*
 * Confirm button handler: reports the name from the deepest column currently shown, then dismisses
 * the dialog.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final LocationTypeDialog owner;

	ConfirmClickListener(LocationTypeDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		// With no second column shown, an empty string is reported.
		if (!this.owner.hasArea) {
			this.owner.callback.onLocationSelected("");
			this.owner.dismiss();
		} else if (!this.owner.hasStation) {
			this.owner.callback.onLocationSelected((String) this.owner.currentNames
					.get(this.owner.areaIndex));
			this.owner.dismiss();
		} else {
			this.owner.callback.onLocationSelected((String) this.owner.stationNames
					.get(this.owner.stationIndex));
			this.owner.dismiss();
		}
	}
}
