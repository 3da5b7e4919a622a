/*
 * Moves the calendar forward one month. It loads the following month into the second adapter,
 * flips pages with the left-slide animations and advances currentMonth, then updates both arrow
 * buttons and the year-month label.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;

import java.util.Calendar;

final class NextMonthClickListener implements View.OnClickListener {

	final CalendarDialog dialog;
	NextMonthClickListener(CalendarDialog caller) {
		this.dialog = caller;
	}
	
	@Override
	public final void onClick(View v) {		
		// nextMonth is computed from currentMonth before that is advanced, and cloned so the add
		// on currentMonth below leaves it alone.
		dialog.nextMonth = (Calendar) dialog.currentMonth.clone();
		dialog.nextMonth.add(Calendar.MONTH, 1);
		dialog.nextAdapter.setCalendar(dialog.nextMonth);
		dialog.flipper.setInAnimation(dialog.slideLeftIn);
		dialog.flipper.setOutAnimation(dialog.slideLeftOut);
		dialog.flipper.showNext();
		
		dialog.currentMonth.add(Calendar.MONTH, 1);
		
		// Fixed false, so only the else branch runs: next is turned off once currentMonth reaches
		// maxDate's month, and previous is turned on.
		final boolean isBackward = false;
		if (isBackward) {
			if (dialog.currentMonth.get(Calendar.YEAR) - 1900 < dialog.minDate.getYear()) {
				dialog.prevButton.setEnabled(false);
			} else if (dialog.currentMonth.get(Calendar.YEAR) - 1900 == dialog.minDate.getYear() 
					&& dialog.currentMonth.get(Calendar.MONTH) <= dialog.minDate.getMonth()) {
				dialog.prevButton.setEnabled(false);
			} else {
				dialog.prevButton.setEnabled(true);
			}
			dialog.nextButton.setEnabled(true);
		} else {
			if (dialog.currentMonth.get(Calendar.YEAR) - 1900 > dialog.maxDate.getYear()) {
				dialog.nextButton.setEnabled(false);
			} else if (dialog.currentMonth.get(Calendar.YEAR) - 1900 == dialog.maxDate.getYear() 
					&& dialog.currentMonth.get(Calendar.MONTH) >= dialog.maxDate.getMonth()) {
				// With maxDate.getYear() 124 and getMonth() 5, a currentMonth whose YEAR minus
				// 1900 is 124 and MONTH is 5 disables next.
				dialog.nextButton.setEnabled(false);
			} else {
				dialog.nextButton.setEnabled(true);
			}
			dialog.prevButton.setEnabled(true);
		}
		
		// MONTH is zero-based, so index 0 shows as 1, with no zero padding.
		dialog.monthLabel.setText(new StringBuilder(String.valueOf(dialog.currentMonth.get(Calendar.YEAR)))
		.append("-").append(dialog.currentMonth.get(Calendar.MONTH) + 1).toString());
	}
	
}
