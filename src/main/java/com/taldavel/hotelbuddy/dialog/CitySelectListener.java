package com.taldavel.hotelbuddy.dialog;

/**
 * Receives a city name as shown to the user, from a fixed label or from the input field's text.
 */
public interface CitySelectListener {
	/**
	 * @param option the selected city name
	 */
	void onCitySelected(String option);	
}
