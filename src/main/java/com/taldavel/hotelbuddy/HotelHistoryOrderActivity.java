/*
 * loadOrders queries the order provider once, copies each row's order id and status into the
 * orders list in cursor order, and binds the same cursor to OrderCursorAdapter. openOrderDetail
 * relies on that order, using a clicked row's position as an index into orders. onCreate wires the
 * back, refresh and hotline controls before the first load.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavel.hotelbuddy.netutils.HotelOrderRequest;
import com.taldavel.hotelbuddy.utils.OrderListContract;

import java.util.ArrayList;

/**
 * Lists the orders stored in OrderListContract. Tapping a row opens that order's detail screen.
 */
public class HotelHistoryOrderActivity extends Activity {

	/**
	 * Columns read from the provider; order_id and status feed the orders list, and the display
	 * columns are mapped to row views in loadOrders.
	 */
	private String[] projection = new String[] {
			"_id", "order_id", "hotel_name",
			"room_type", "room_num", "total_price",
			"checkin_date", "checkout_date", "order_time",
			"status", };

	private ListView listView;
	private HotelOrderRequest orderRequest;
	private LocalConfig settings;
	ProgressDialog progressDialog;

	private Handler handler = new HistoryOrderHandler(this);
	OrderCursorAdapter adapter;

	/**
	 * Holds one OrderInfoHolder per cursor row, at the same positions as the list rows.
	 */
	ArrayList orders;

	// Opens the detail screen of the order at the given list position
	static void openOrderDetail(HotelHistoryOrderActivity activity, int position) {
		// Positions at or beyond the collected orders are ignored.
		if (position < activity.orders.size()) {
			OrderInfoHolder holder = (OrderInfoHolder) activity.orders.get(position);
			Intent intent = new Intent();
			intent.setClass(activity, HotelOrderDetailActivity.class);
			intent.putExtra("order_id", holder.orderId);
			intent.putExtra("order_status", holder.status);
			activity.startActivity(intent);
		}
	}

	void loadOrders() {
		boolean isEmpty = true;
		// managedQuery ties the cursor's lifecycle to this activity.
		Cursor cursor = managedQuery(OrderListContract.CONTENT_URI, projection,
				null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				OrderInfoHolder holder = new OrderInfoHolder((byte) 0);
				holder.orderId = cursor.getString(cursor.getColumnIndex("order_id"));
				holder.status = cursor.getString(cursor.getColumnIndex("status"));
				orders.add(holder);
			} while (cursor.moveToNext());
			isEmpty = false;
			// Rewinds the cursor after the copy loop so that the adapter starts at the first row.
			cursor.moveToFirst();
		}
		adapter = new OrderCursorAdapter(this, cursor, new String[] {
				"hotel_name", "room_type", "total_price",
				"checkin_date", "checkout_date", "order_time",
				"status" },

				new int[] { R.id.tv_odi_hotel_name, R.id.tv_odi_room_type,
						R.id.tv_odi_price, R.id.tv_odi_checkin_date,
						R.id.tv_odi_checkout_date, R.id.tv_odi_order_date,
						R.id.tv_odi_status });
		listView.setAdapter(adapter);
		// With no rows, the list and the cancel tip are hidden and only the no-orders message is
		// shown.
		if (isEmpty) {
			findViewById(R.id.tv_no_history_order).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_cancel_tip).setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.hotel_order_history);
		settings = LocalConfig.getInstance();
		orders = new ArrayList();
		Button button = (Button) findViewById(R.id.btn_hotel_order_detail_back);
		button.setOnClickListener(new HistoryBackClickListener(this));
		button = (Button) findViewById(R.id.btn_hotel_order_detail_refresh);
		button.setOnClickListener(new HistoryReloadClickListener(this));

		TextView hotlineView = (TextView) findViewById(R.id.tv_hotline_footer);
		String hotline = settings.getSetting("hot_line");
		hotlineView.setText(hotline);
		hotlineView.setOnClickListener(new DialPhoneClickListener(this, hotline));

		listView = (ListView) findViewById(R.id.lv_order_detail);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		orderRequest = new HotelOrderRequest();

		loadOrders();
	}
}
