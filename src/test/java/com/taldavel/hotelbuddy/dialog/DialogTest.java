/*
 * Opens a CalendarDialog on a plain host activity, with the current day set to 15 November 2025 at
 * noon and a range from 1 November to 20 December. It checks the six-week grid the adapter builds,
 * then moves between months with swipes and the next-month button. The checks show that the dialog
 * will not leave the allowed range in either direction. GregorianCalendar months count from 0, so
 * 10 is November and 11 is December.
 */
package com.taldavel.hotelbuddy.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taldavel.hotelbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    private static String month(CalendarDialog d) {
        return ((TextView) d.findViewById(R.id.tv_cal_cur_month)).getText().toString();
    }

    /** A horizontal fling from x0 to x1 on the page the calendar shows. */
    private static void swipe(CalendarDialog d, int x0, int x1) {
        // Touches go to the grid the flipper is showing now, which changes after each month
        // switch.
        GridView grid = (GridView) ((ViewFlipper) d.findViewById(R.id.vf_cal_anim)).getCurrentView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 3; i++) {
            // Four events 100 ms apart, at 0, 1/3, 2/3 and all of the way from x0 to x1 at y =
            // 100; for 100 → 400 that is x = 100, 200, 300 and 400.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 3, 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calendarShowsTheWholeMonthAndSwipesStayInsideTheRange() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // November 2025 starts on a Saturday and ends on Sunday the 30th; the range is 1 Nov to 20 Dec
        CalendarDialog d = new CalendarDialog(host, date -> { }, new GregorianCalendar(2025, 10, 15, 12, 0),
                new GregorianCalendar(2025, 10, 1).getTime(), new GregorianCalendar(2025, 11, 20).getTime());
        d.show();
        CalendarAdapter grid = d.currentAdapter;
        SimpleDateFormat day = new SimpleDateFormat("MM-dd");
        // 42 cells make six weeks of seven days.
        assertEquals(42, grid.getCount());
        // The grid starts on Sunday 26 October, the Sunday before Saturday 1 November, so cell 35
        // is 26 October plus 35 days, which is 30 November, and cell 41 is 6 December.
        assertEquals("10-26", day.format(grid.getDateAt(0)));
        assertEquals("11-30", day.format(grid.getDateAt(35)));
        assertEquals("12-06", day.format(grid.getDateAt(41)));

        // day 1 at noon lies after the 1 Nov minimum, yet November is the first month
        swipe(d, 100, 400);
        assertEquals("2025-11", month(d));
        d.findViewById(R.id.btn_cal_next_month).performClick();
        // December holds the 20 December maximum, so there is no later month and the button is
        // disabled.
        assertFalse(d.findViewById(R.id.btn_cal_next_month).isEnabled());
        // A right-to-left swipe asks for the next month, which does not exist, so December stays.
        swipe(d, 400, 100);
        assertEquals("2025-12", month(d));
        swipe(d, 100, 400);
        assertEquals("2025-11", month(d));
    }
}
