/*
 * Turns horizontal flings on either calendar grid into month changes, repeating the arrow buttons'
 * steps after its own range check, because a swipe doesn't pass through the disabled buttons. A
 * fling counts when vertical travel is at most 250 pixels, horizontal travel exceeds 60 and
 * horizontal speed exceeds 100 pixels per second. Right-to-left moves forward and left-to-right
 * moves back.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Calendar;

/**
 * Listens for horizontal fling gestures to switch the displayed month.
 */
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	final CalendarDialog dialog;
	SwipeGestureListener(CalendarDialog caller) {
		this.dialog = caller;
	}
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// ignore flings with too much vertical movement
			if (Math.abs(e1.getY() - e2.getY()) > 250) {
				// Returning false leaves the event unhandled here.
				return false;
			}
			
			// right to left swipe: show next month
			if (e1.getX() - e2.getX() > 60 && Math.abs(velocityX) > 100) {
				// Like the buttons, this guard compares year and month only, with the year offset by
				// 1900 as in Date.getYear.
				if ((dialog.currentMonth.get(Calendar.YEAR) - 1900) * 12 + dialog.currentMonth.get(Calendar.MONTH)
						< dialog.maxDate.getYear() * 12 + dialog.maxDate.getMonth()) {
					// With currentMonth at year offset 124 month 11, 124*12+11 = 1499; a maxDate
					// at year 125 month 0 gives 1500, so the move is allowed, and afterwards next
					// is disabled.
					dialog.nextMonth = (Calendar) dialog.currentMonth.clone();
					dialog.nextMonth.add(Calendar.MONTH, 1);
					dialog.nextAdapter.setCalendar(dialog.nextMonth);
					dialog.flipper.setInAnimation(dialog.slideLeftIn);
					dialog.flipper.setOutAnimation(dialog.slideLeftOut);
					dialog.flipper.showNext();
					dialog.currentMonth.add(Calendar.MONTH, 1);
					
					// Fixed false, so only the forward button update runs.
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
							dialog.nextButton.setEnabled(false);
						} else {
							dialog.nextButton.setEnabled(true);
						}
						dialog.prevButton.setEnabled(true);
					}
					
					dialog.monthLabel.setText(new StringBuilder(String.valueOf(dialog.currentMonth.get(Calendar.YEAR)))
					.append("-").append(dialog.currentMonth.get(Calendar.MONTH) + 1).toString());
				}
				// True is returned for any qualifying fling, even when the guard blocked the move,
				// so the gesture is consumed either way.
				return true;
			// left to right swipe: show previous month
			} else if (e2.getX() - e1.getX() > 60 && Math.abs(velocityX) > 100) {
				// Going back is allowed while currentMonth's year and month are after minDate's.
				if ((dialog.currentMonth.get(Calendar.YEAR) - 1900) * 12 + dialog.currentMonth.get(Calendar.MONTH)
						> dialog.minDate.getYear() * 12 + dialog.minDate.getMonth()) {
					// With currentMonth at 124*12+1 = 1489 and minDate at 124*12+0 = 1488, one
					// step back is allowed, after which previous is disabled.
					dialog.nextMonth = (Calendar) dialog.currentMonth.clone();
					dialog.nextMonth.add(Calendar.MONTH, -1);
					dialog.nextAdapter.setCalendar(dialog.nextMonth);
					dialog.flipper.setInAnimation(dialog.slideRightIn);
					dialog.flipper.setOutAnimation(dialog.slideRightOut);
					dialog.flipper.showNext();
					
					dialog.currentMonth.add(Calendar.MONTH, -1);
					
					// Fixed true, so only the backward button update runs.
					final boolean isBackward = true;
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
							dialog.nextButton.setEnabled(false);
						} else {
							dialog.nextButton.setEnabled(true);
						}
						dialog.prevButton.setEnabled(true);
					}
					
					dialog.monthLabel.setText(new StringBuilder(String.valueOf(dialog.currentMonth.get(Calendar.YEAR)))
					.append("-").append(dialog.currentMonth.get(Calendar.MONTH) + 1).toString());
				}
				return true;
			}
		} catch (Exception e) {
		}
		// Any exception inside the handler is dropped, and the fling is reported as unhandled.
		return false;
	}
	
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// Returning false leaves taps unconsumed by the detector, so the grid can still handle
		// them.
		return false;
	}
}
