package com.taldavel.hotelbuddy.dialog;

import java.util.Date;

/**
 * Callback for date selection;
 */
public interface DateSelectListener {
	
	/**
	 * Called only with a tapped date inside the dialog's inclusive min and max bounds.
	 */
	void onDateSelected(Date date);
}
