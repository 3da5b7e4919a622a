/*
 * Refreshes both calendar grids when a page slide ends, pointing each adapter at the dialog's
 * current month fields; start and repeat events do nothing.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.animation.Animation;

final class CalendarAnimListener implements Animation.AnimationListener {

	final CalendarDialog dialog;
	
	CalendarAnimListener(CalendarDialog caller) {
		this.dialog = caller;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// use this listener to make calendar adapters show proper dates
		dialog.currentAdapter.setCalendar(dialog.currentMonth);
		// After any flip, currentMonth and nextMonth hold the same month, so whichever grid the
		// flipper now shows displays it.
		dialog.nextAdapter.setCalendar(dialog.nextMonth);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
