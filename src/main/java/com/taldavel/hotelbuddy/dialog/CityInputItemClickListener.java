/*
 * Reports a picked suggestion by passing the field's current text, which by then holds the
 * suggestion's converted string, to the city listener.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;
import android.widget.AdapterView;

final class CityInputItemClickListener implements AdapterView.OnItemClickListener {

	final CitySelectDialog dialog;
	
	CityInputItemClickListener(CitySelectDialog caller) {
		this.dialog = caller;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.listener.onCitySelected(dialog.cityInput.getText().toString());
	}
	

}
