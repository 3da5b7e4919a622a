/*
 * Each instance holds one fixed shortcut city name and reports it to the dialog's city listener on
 * click; nothing happens if no listener is set.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;

final class CityNameClickListener implements View.OnClickListener {

	private final String cityName;
	final CitySelectDialog dialog;
	
	CityNameClickListener(CitySelectDialog caller, String cityName) {
		this.dialog = caller;
		this.cityName = cityName;
	}
	
	@Override
	public final void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onCitySelected(cityName);
		}
	}

}
