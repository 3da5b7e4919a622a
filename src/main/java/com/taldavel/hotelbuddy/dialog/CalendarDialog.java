package com.taldavel.hotelbuddy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taldavel.hotelbuddy.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar for date selection;
 */
public final class CalendarDialog extends Dialog implements View.OnTouchListener {
	private View rootView;
	private GridView titleGrid, currentGrid, nextGrid;
	TextView monthLabel;
	Button prevButton, nextButton;
	ViewFlipper flipper;
	DateSelectListener listener;
	
	// month to display in current view
	Calendar currentMonth;
	// month shown by the second calendar page
	Calendar nextMonth;
	
	Date minDate;
	Date maxDate;
	Date selectedDate;
	
	CalendarAdapter currentAdapter = null;
	CalendarAdapter nextAdapter = null;
	
    Animation slideLeftIn;
    Animation slideLeftOut;
    Animation slideRightIn;
    Animation slideRightOut;
	private GestureDetector gestureDetector = null;
	
	// Use this listener to refresh both calendar adapters once a page animation ends
	Animation.AnimationListener animListener = new CalendarAnimListener(this);
	
	
	private Context context;
	
	/**
	 * Create a calendar dialog;
	 * Only dates between minDate and maxDate can be selected in the calendar.
	 * @param context caller activity
	 * @param listener callback for the selected date
	 */
	public CalendarDialog(Context context, DateSelectListener listener, Calendar curMonth, Date minDate, Date maxDate) {
		super(context, R.style.my_dialog);
		this.context = context;
		this.listener = listener;
		// Cloned because month navigation mutates currentMonth in place, which would otherwise
		// move the caller's Calendar too.
		this.currentMonth = (Calendar) curMonth.clone();
		// nextMonth is one month after currentMonth, and Calendar.add carries into the year, so a
		// December current month gives January of the following year.
		this.nextMonth = (Calendar) currentMonth.clone();
		this.nextMonth.add(Calendar.MONTH, 1);
		
		this.minDate = minDate;
		this.maxDate = maxDate;
	}

	/**
	 * Forwards the date to both adapters. Before onCreate both adapters are null, so the call does
	 * nothing and the date is not kept for later.
	 */
	public final void markSelected(Date selectedDate) {
		if (currentAdapter != null) {
			currentAdapter.setSelectedDate(selectedDate);
		}
		if (nextAdapter != null) {
			nextAdapter.setSelectedDate(selectedDate);
		}
	}
	
	/**
	 * The field is always updated, so adapters built later in onCreate pick it up. Adapters that
	 * already exist are updated and redrawn at once.
	 */
	public final void setMinDate(Date minDate) {
		this.minDate = minDate;
		if (currentAdapter != null) {
			currentAdapter.setMinDate(minDate);
			currentAdapter.notifyDataSetChanged();			
		}
		if (nextAdapter != null) {
			nextAdapter.setMinDate(minDate);
			nextAdapter.notifyDataSetChanged();
		}
	}
	
	/** Called when the dialog is first created. */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		this.setTitle(context.getString(R.string.app_name));
		// Create layout
		rootView = getLayoutInflater().inflate(R.layout.calendar_view_layout, null);
		setContentView(rootView);
		
		// Initiate the title of Week day name
		titleGrid = (GridView) rootView.findViewById(R.id.gv_cal_title);
		
		// Initiate animation view
		flipper = (ViewFlipper) rootView.findViewById(R.id.vf_cal_anim);
		
		// Initiate main calendar - current month
		currentGrid = (GridView) rootView.findViewById(R.id.gv_cal_main_view);
		// Both flipper pages send touches to onTouch, so a swipe works whichever page is showing.
		currentGrid.setOnTouchListener(this);
		
		// Initiate main calendar - next month
		nextGrid = (GridView) rootView.findViewById(R.id.gv_cal_main_view2);
		nextGrid.setOnTouchListener(this);
		
		monthLabel = (TextView) rootView.findViewById(R.id.tv_cal_cur_month);
		
		prevButton = (Button) rootView.findViewById(R.id.btn_cal_pre_month);
		prevButton.setOnClickListener(new PrevMonthClickListener(this));
		
		nextButton = (Button) rootView.findViewById(R.id.btn_cal_next_month);
		nextButton.setOnClickListener(new NextMonthClickListener(this));
		
		// Initiate animation
	    slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
	    slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
	    slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
	    slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);

	    // All four animations share one listener, so both adapters are re-pointed at their months
	    // after any page flip.
	    slideLeftIn.setAnimationListener(animListener);
	    slideLeftOut.setAnimationListener(animListener);
	    slideRightIn.setAnimationListener(animListener);
	    slideRightOut.setAnimationListener(animListener);
	    

	    // Define gesture detector to handle swipe gesture
		gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
		
		// Define adapter for title of week day name
		ArrayAdapter<CharSequence> weekDayAdapter = ArrayAdapter.createFromResource(context, 
				R.array.week_day_name, R.layout.carlendar_title_item);
		// Apply to GridView
		titleGrid.setAdapter(weekDayAdapter);
		
		
		
		// Calendar.MONTH is zero-based, hence the +1. The month is not padded, so MONTH 0 shows as
		// "<year>-1".
		monthLabel.setText(new StringBuilder(String.valueOf(currentMonth.get(Calendar.YEAR)))
		.append("-").append(currentMonth.get(Calendar.MONTH) + 1).toString());
		
		// Starts disabled whatever minDate is. Only the navigation handlers enable it later.
		prevButton.setEnabled(false);
		
		// Apply data and listener for current month
		currentAdapter = new CalendarAdapter(context, currentMonth, minDate, maxDate);
		currentGrid.setAdapter(currentAdapter);
		currentGrid.setOnItemClickListener(new CurrentMonthItemClickListener(this));
		
		// Apply data and listener for next month
		nextAdapter = new CalendarAdapter(context, nextMonth, minDate, maxDate);
		nextGrid.setAdapter(nextAdapter);
		nextGrid.setOnItemClickListener(new NextMonthItemClickListener(this));
		// Runs after all views, listeners and adapters are set up.
		super.onCreate(savedInstanceState);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result means a fling it handles is consumed, and other touches
		// pass on to the grid.
		return gestureDetector.onTouchEvent(event);
	}
}
