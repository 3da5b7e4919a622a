/*
 * Turns a tap on the current-month grid into a date through its adapter and reports it only when
 * it lies between minDate and maxDate, both ends included.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;
import android.widget.AdapterView;

final class CurrentMonthItemClickListener implements AdapterView.OnItemClickListener {

	final CalendarDialog dialog;
	CurrentMonthItemClickListener(CalendarDialog caller) {
		this.dialog = caller;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
			dialog.selectedDate = dialog.currentAdapter.getDateAt(position);
			// selectedDate is stored even when the date is out of range and the callback is
			// skipped.
			if (dialog.selectedDate.getTime() < dialog.minDate.getTime() || dialog.selectedDate.getTime() > dialog.maxDate.getTime()) {
				return;
			}
			dialog.listener.onDateSelected(dialog.selectedDate);
	}
}
