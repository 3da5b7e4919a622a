/*
 * Works like the current-month handler but reads the date from the second grid's adapter, because
 * each grid has its own adapter and positions refer to it.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;
import android.widget.AdapterView;

final class NextMonthItemClickListener implements AdapterView.OnItemClickListener {

	final CalendarDialog dialog;
	NextMonthItemClickListener(CalendarDialog caller) {
		this.dialog = caller;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
			dialog.selectedDate = dialog.nextAdapter.getDateAt(position);
			// Inclusive range check on millisecond values.
			if (dialog.selectedDate.getTime() < dialog.minDate.getTime() || dialog.selectedDate.getTime() > dialog.maxDate.getTime()) {
				return;
			}
			dialog.listener.onDateSelected(dialog.selectedDate);
	}
}
