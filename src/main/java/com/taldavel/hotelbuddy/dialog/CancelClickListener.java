/*
 * Closes the city selection dialog when its cancel button is clicked, without calling the
 * selection listener.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final CitySelectDialog dialog;
	
	CancelClickListener(CitySelectDialog caller) {
		this.dialog = caller;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
	
}
