/*
 * Shows one saved hotel order, looked up by the order_id extra in the order-list content provider.
 * The order's stored fields fill the detail views, and each check-in and check-out date is
 * shortened to its date part and given its weekday name. The number of nights is computed from the
 * two dates, and the total price divided by nights times rooms gives the room price shown. The
 * back button and the call button each get a listener built with this activity.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.taldavel.hotelbuddy.utils.CommonUtils;
import com.taldavel.hotelbuddy.utils.OrderListContract;

public class HotelOrderDetailActivity extends Activity {

	private LocalConfig settings;
	private String [] weekDayNames;

	private TextView hotelNameView;
	private TextView hotelAddressView;
	private TextView roomTypeView;
	private TextView roomPriceView;
	private TextView roomNumView;
	private TextView totalPriceView;
	private TextView vouchMoneyView;
	private TextView checkinDateView;
	private TextView checkoutDateView;
	private TextView contactView;
	private TextView contactTelView;
	private TextView earlyArriveView;
	private TextView lateArriveView;
	private TextView orderDateView;
	private TextView lastCancelView;
	private TextView statusView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_order_details);

		settings = LocalConfig.getInstance();
		weekDayNames = getResources().getStringArray(R.array.week_day_full_name);

		Button btn_back = (Button) findViewById(R.id.btn_hotel_order_detail_back);
		btn_back.setOnClickListener(new HotelOrderDetailCloseListener(this));

		String tel = settings.getSetting("hot_line");
		Button btn_call = (Button) findViewById(R.id.btn_hotel_order_detail_refresh);
		// The call button dials the hot_line setting as read here.
		btn_call.setOnClickListener(new PhoneDialListener(this, tel));

		hotelNameView = (TextView) findViewById(R.id.tv_hotel_name);
		hotelNameView.getPaint().setFakeBoldText(true);

		hotelAddressView = (TextView) findViewById(R.id.tv_hotel_addr);
		roomTypeView = (TextView) findViewById(R.id.tv_odi_room_type);
		roomPriceView = (TextView) findViewById(R.id.tv_odi_room_price);
		roomNumView = (TextView) findViewById(R.id.tv_odi_room_num);
		totalPriceView = (TextView) findViewById(R.id.tv_order_total_price);
		checkinDateView = (TextView) findViewById(R.id.tv_odi_checkin_date);
		checkoutDateView = (TextView) findViewById(R.id.tv_odi_checkout_date);
		vouchMoneyView = (TextView) findViewById(R.id.tv_vouch_money);
		contactView = (TextView) findViewById(R.id.tv_odi_contact);
		contactTelView = (TextView) findViewById(R.id.tv_odi_contact_tel);
		earlyArriveView = (TextView) findViewById(R.id.tv_odi_early_arrive_time);
		lateArriveView = (TextView) findViewById(R.id.tv_odi_later_arrive_time);
		orderDateView = (TextView) findViewById(R.id.tv_odi_order_date);
		lastCancelView = (TextView) findViewById(R.id.tv_last_cancel_time);
		statusView = (TextView) findViewById(R.id.tv_odi_status);

		Intent intent = getIntent();
		String orderId = intent.getStringExtra("order_id");
		// The order id is bound as a selection argument rather than joined into the query text.
		String selWhere = "order_id= ?";
		Cursor cursor = getContentResolver().query(OrderListContract.CONTENT_URI, null, selWhere,
				new String[] { String.valueOf(orderId) }, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				// Only the first matching row is displayed; extra rows are only logged.
				if (cursor.getCount() > 1)
					Log.w("-----", "Error: ");
				hotelNameView.setText(cursor.getString(cursor.getColumnIndex("hotel_name")));
				hotelAddressView.setText(cursor.getString(cursor.getColumnIndex("hotel_addr")));
				roomTypeView.setText(cursor.getString(cursor.getColumnIndex("room_type")));
				vouchMoneyView.setText(getString(R.string.currency_rmb) + " "
						+ cursor.getString(cursor.getColumnIndex("vouch_money")));

				String checkinDate = cursor.getString(cursor.getColumnIndex("checkin_date"));
				// Keeps the text before the first space, such as the date in "yyyy-MM-dd HH:mm",
				// so the stored value must contain a space.
				checkinDate = (String) checkinDate.subSequence(0, checkinDate.indexOf(' '));
				SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
				Date checkinDateData = new Date();
				// Defaults of now and now plus one day remain in place if parsing fails.
				Date checkoutDateData = new Date(checkinDateData.getTime() + 24 * 3600000);
				Calendar c = Calendar.getInstance();
				try {
					checkinDateData = dateFmt.parse(checkinDate);
					c.setTime(checkinDateData);
					int index = c.get(Calendar.DAY_OF_WEEK);
					// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index - 1 selects from
					// a seven-name array that starts with Sunday.
					checkinDate += " " + weekDayNames[index -1 ];
				} catch (ParseException e) {
					e.printStackTrace();
				}
				checkinDateView.setText(checkinDate);

				String checkoutDate = cursor.getString(cursor.getColumnIndex("checkout_date"));
				checkoutDate = (String) checkoutDate.subSequence(0, checkoutDate.indexOf(' '));
				// Presets check-out to one day after check-in, so a check-out date that fails to
				// parse still counts as one night.
				checkoutDateData.setTime(checkinDateData.getTime() + 24 * 3600000);
				try {
					checkoutDateData = dateFmt.parse(checkoutDate);
					c.setTime(checkoutDateData);
					int index = c.get(Calendar.DAY_OF_WEEK);
					checkoutDate += " " + weekDayNames[index -1 ];
				} catch (ParseException e) {
					e.printStackTrace();
				}
				checkoutDateView.setText(checkoutDate);

				String roomNum = cursor.getString(cursor.getColumnIndex("room_num"));
				roomNumView.setText(roomNum);

				String totalPrice = cursor.getString(cursor.getColumnIndex("total_price"));
				totalPriceView.setText(getString(R.string.currency_rmb) + " " + totalPrice);

				// Whole nights come from the millisecond difference, rounded, so a daylight-saving
				// hour neither adds nor loses a night.
				int days = Math.round((checkoutDateData.getTime() - checkinDateData.getTime()) / 3600000f / 24);
				int rooms = new Integer(roomNum).intValue();
				float totalPriceValue = new Float(totalPrice).floatValue();
				// Example: a total of 600 for 2 nights and 3 rooms gives 600 / (2 * 3) = 100 per
				// room per night.
				float price = totalPriceValue / (days * rooms);
				roomPriceView.setText(getString(R.string.currency_rmb) + " " + CommonUtils.floatToString(price));

				contactView.setText(cursor.getString(cursor.getColumnIndex("contact")));
				contactTelView.setText(cursor.getString(cursor.getColumnIndex("contact_tel")));
				earlyArriveView.setText(cursor.getString(cursor.getColumnIndex("arrival_early_time")));
				lateArriveView.setText(cursor.getString(cursor.getColumnIndex("arrival_late_time")));
				orderDateView.setText(cursor.getString(cursor.getColumnIndex("order_time")));
				lastCancelView.setText(cursor.getString(cursor.getColumnIndex("last_cancel_time")));
				// The status row is always hidden on this screen.
				statusView.setVisibility(View.GONE);
			}
			// The cursor is closed whether or not a matching row was found.
			cursor.close();
		}
	}
}
