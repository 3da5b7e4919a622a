/*
 * Builds the day cells for a month grid. The days list holds one Date per cell, running from the
 * Sunday on or before the 1st to the Saturday on or after the month's last day, so its size is a
 * multiple of seven. getView styles each cell by the first rule that matches: today, the selected
 * date, outside min/max, a weekend day of the shown month, another day of that month, and a day of
 * a neighboring month. setCalendar rebuilds the list and redraws; setMinDate and setSelectedDate
 * only store their value.
 */
package com.taldavel.hotelbuddy.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavel.hotelbuddy.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class CalendarAdapter extends BaseAdapter {

	private Context context;
	private Calendar calendar;
	/**
	 * Compared by year, month and day only, so its time of day does not matter.
	 */
	private Date selectedDate;
	/**
	 * Cells are drawn unavailable when they fall strictly before minDate or after maxDate. These
	 * checks compare full timestamps, and the cell dates carry the calendar's time of day.
	 */
	private Date minDate;
	private Date maxDate;
	private LayoutInflater inflater;
	/**
	 * Raw list of Date objects in grid order, one per cell.
	 */
	private ArrayList days;
	
	/**
	 * Year (minus 1900) and zero-based month of the shown month; cells outside it get the
	 * neighboring-month style.
	 */
	private int baseYear;
	private int baseMonth;
	/**
	 * Today's fields are read once in the constructor and are not refreshed afterwards.
	 */
	private int todayYear;
	private int todayMonth;
	private int todayDate;
	
	public CalendarAdapter(Context context, Calendar calendar,
			Date min, Date max) {
		this.context = context;
		this.calendar = calendar;
		// selectedDate is taken before rebuildDays moves the calendar to the 1st, so it keeps the
		// original day.
		this.selectedDate = calendar.getTime();
		this.minDate = min;
		this.maxDate = max;
		
		Date today = new Date();
		this.todayYear = today.getYear();
		this.todayMonth = today.getMonth();
		this.todayDate = today.getDate();
		
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		days = new ArrayList();
		rebuildDays();
	}
	
	/**
	 * Refills days from the current calendar. It also sets that Calendar object to the 1st of its
	 * month, which changes the caller's instance.
	 */
	private void rebuildDays() {
		days.clear();
		// 记录年月
        baseYear = calendar.get(Calendar.YEAR) - 1900;
        // baseYear subtracts 1900 to match Date.getYear, which getView compares it with; baseMonth
        // is zero-based like Date.getMonth.
        baseMonth = calendar.get(Calendar.MONTH);

        // 建立日历显示的数据，计算要显示的第一天
        calendar.set(Calendar.DATE, 1);
        // DAY_OF_WEEK is 1 for Sunday, so week counts the days back to the Sunday that starts the
        // first row; for example, a month starting on Wednesday (4) gives 3.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        Calendar firstCal = (Calendar) calendar.clone();
        firstCal.add(Calendar.DATE, -week);

        // 计算要显示的最后一天
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar lastCal = (Calendar) calendar.clone();
        // Adding daysInMonth - 1 to the 1st lands on the last day; for a 31-day month that adds 30
        // days.
        lastCal.add(Calendar.DATE, daysInMonth - 1);
        // Pads forward to Saturday (7). A month that ends on a Saturday gives 0, and nothing is
        // added.
        week = 7 - lastCal.get(Calendar.DAY_OF_WEEK);
        if (week > 0)
            lastCal.add(Calendar.DATE, week);

        // 建立显示数据
        while (firstCal.before(lastCal)) {
        	this.days.add(firstCal.getTime());
            firstCal.add(Calendar.DATE, 1);
        }
        // The loop stops before lastCal, so the closing Saturday is appended here.
        this.days.add(lastCal.getTime());
	}
	
	public final Date getDateAt(int pos) {
		// Positions outside the grid return null instead of throwing.
		if (pos >= 0 && pos < this.days.size()) {
			return (Date) this.days.get(pos);
		} else {
			return null;
		}
	}
	
	public final void setCalendar(Calendar calendar) {
		this.calendar = calendar;
		// The rebuild also moves the new calendar to the 1st of its month, and
		// notifyDataSetChanged makes the grid redraw.
		rebuildDays();
		this.notifyDataSetChanged();
	}
	
	public final void setMinDate(Date minDate) {
		// Nothing is redrawn here; the change shows only after a later notifyDataSetChanged or
		// setCalendar.
		this.minDate = minDate;
	}
	
	public final void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}
	
	@Override
	public final int getCount() {
		return this.days.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.days.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call and convertView is ignored, so each style below
		// starts from the layout defaults.
		View viewItem = inflater.inflate(R.layout.calendar_item, null);
		TextView tvCalContent = (TextView) viewItem.findViewById(R.id.tv_cal_content);

		Date date = (Date) getItem(position);
        if (date == null) { 
        	return null;
        }
        int y = date.getYear();
        int m = date.getMonth();
        int d = date.getDate();
        // Date.getDay is 0 for Sunday, so w runs from 1 (Sunday) to 7 (Saturday), the same
        // numbering as Calendar.DAY_OF_WEEK.
        int w = date.getDay() + 1;

        // Today is checked first, so its style wins even over a selected or out-of-range date.
        if ((todayYear == y) && (todayMonth == m) && (todayDate == d)) {
        	tvCalContent.setTextColor(Color.RED);
        	tvCalContent.setBackgroundColor(
            		context.getResources().getColor(R.color.cal_invailable_bk));
        } else if ((y == selectedDate.getYear()) && (m == selectedDate.getMonth())
                && (d == selectedDate.getDate())) {
        	tvCalContent.setTextColor(context.getResources().getColor(R.color.cal_selected_text));
        	viewItem.setBackgroundColor(context.getResources().getColor(R.color.cal_selected_day_bk));
        	tvCalContent.setBackgroundColor(
            		context.getResources().getColor(R.color.cal_selected_day_bk));
        } else if (date.before(this.minDate) || date.after(this.maxDate)) {
        	// This branch comes after today and the selection, so a selected date outside the
        	// range still looks selected. The text view is also made non-clickable here.
        	tvCalContent.setTextColor(context.getResources().getColor(R.color.cal_invailable_text));
        	viewItem.setBackgroundColor(context.getResources().getColor(R.color.cal_invailable_bk));
        	tvCalContent.setBackgroundColor(
            		context.getResources().getColor(R.color.cal_invailable_bk));
        	tvCalContent.setClickable(false);
        } else if ((this.baseYear == y) && (this.baseMonth == m)) {
        	// 7 is Saturday and 1 is Sunday; both days use the cal_sat colors.
        	if (7 == w) {
        		tvCalContent.setTextColor(context.getResources().getColor(R.color.cal_sat_text));
        		viewItem.setBackgroundColor(context.getResources().getColor(R.color.cal_sat_bk));
        		tvCalContent.setBackgroundColor(
                		context.getResources().getColor(R.color.cal_sat_bk));
        	} else if (1 == w) {
        		tvCalContent.setTextColor(context.getResources().getColor(R.color.cal_sat_text));
        		viewItem.setBackgroundColor(context.getResources().getColor(R.color.cal_sat_bk));
        		tvCalContent.setBackgroundColor(
                		context.getResources().getColor(R.color.cal_sat_bk));
        	} else {
        		tvCalContent.setTextColor(context.getResources().getColor(R.color.cal_text));
        		viewItem.setBackgroundColor(context.getResources().getColor(R.color.cal_available_bk));
        		tvCalContent.setBackgroundColor(
                		context.getResources().getColor(R.color.cal_available_bk));
        	}
        } else {
        	tvCalContent.setTextColor(context.getResources().getColor(R.color.cal_available_text));
        	if (7 == w) {
        		viewItem.setBackgroundColor(context.getResources().getColor(R.color.cal_sat_bk));
        		tvCalContent.setBackgroundColor(
                		context.getResources().getColor(R.color.cal_sat_bk));
        	} else if (1 == w) {
        		viewItem.setBackgroundColor(context.getResources().getColor(R.color.cal_sat_bk));
        		tvCalContent.setBackgroundColor(
                		context.getResources().getColor(R.color.cal_sat_bk));
        	} else {
        		viewItem.setBackgroundColor(context.getResources().getColor(R.color.cal_available_bk));
        		tvCalContent.setBackgroundColor(
                		context.getResources().getColor(R.color.cal_available_bk));
        	}
        }
        String content = new Integer(d).toString();
        tvCalContent.setText(content);

		return viewItem;
	}
}
