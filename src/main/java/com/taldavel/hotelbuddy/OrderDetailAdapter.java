/*
 * Binds rows of an orders cursor to the order_detail_item layout, one list item per row. The
 * constructor looks up each column's position once, from the cursor it is given. bindView then
 * reads every row by those cached positions, so any cursor used later must keep the same column
 * layout. newView inflates the item, finds its text views once and stores them in an
 * OrderItemHolder tag. bindView reuses that tag to fill in hotel, room type, price, trimmed stay
 * dates, order time and status text.
 */
package com.taldavel.hotelbuddy;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.taldavel.hotelbuddy.utils.CommonUtils;

/**
 * Adapter for order detail items.
 */
public final class OrderDetailAdapter extends SimpleCursorAdapter {

	static String[] columns = new String[] { "_id", "order_id", "hotel_name",
			"room_type", "room_num", "total_price", "checkin_date",
			"checkout_date", "order_time", "status" };

	/**
	 * Positions cached by the constructor. getColumnIndex gives -1 for a column the cursor lacks,
	 * and reading -1 in bindView throws.
	 */
	private int hotelNameIndex;
	private int roomTypeIndex;
	private int totalPriceIndex;
	private int roomNumIndex;
	private int checkinDateIndex;
	private int checkoutDateIndex;
	private int orderTimeIndex;
	private int statusIndex;

	private Context context;
	
	/**
	 * The cursor must be non-null and carry the named columns, because their positions are read
	 * from it at once. The item layout is fixed to order_detail_item whatever from and to hold.
	 */
	public OrderDetailAdapter(Context context, Cursor c, String[] from, int[] to) {
		super(context,R.layout.order_detail_item, c, from, to);
		this.context = context;
		hotelNameIndex = c.getColumnIndex("hotel_name");
		roomTypeIndex = c.getColumnIndex("room_type");
		totalPriceIndex = c.getColumnIndex("total_price");
		roomNumIndex = c.getColumnIndex("room_num");
		checkinDateIndex = c.getColumnIndex("checkin_date");
		checkoutDateIndex = c.getColumnIndex("checkout_date");
		orderTimeIndex = c.getColumnIndex("order_time");
		statusIndex = c.getColumnIndex("status");
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// Reuse the holder set in newView, or build one if the view has none.
		OrderItemHolder viewHolder = (OrderItemHolder) view.getTag();
		// newView normally sets the tag. This branch builds a holder for a view that has none, but
		// unlike newView it does not bold the hotel name.
		if (viewHolder == null) {
			viewHolder = new OrderItemHolder();
			viewHolder.hotelNameView = (TextView) view.findViewById(R.id.tv_odi_hotel_name);
			viewHolder.roomTypeView = (TextView) view.findViewById(R.id.tv_odi_room_type);
			viewHolder.priceView = (TextView) view.findViewById(R.id.tv_odi_price);
			viewHolder.checkinDateView = (TextView) view.findViewById(R.id.tv_odi_checkin_date);
			viewHolder.checkoutDateView = (TextView) view.findViewById(R.id.tv_odi_checkout_date);
			viewHolder.orderDateView = (TextView) view.findViewById(R.id.tv_odi_order_date);
			viewHolder.statusView = (TextView) view.findViewById(R.id.tv_odi_status);
			view.setTag(viewHolder);
		}

		// Each view is checked for null because findViewById returns null when the layout has no
		// view with that id.
		if (viewHolder.hotelNameView != null) {
			viewHolder.hotelNameView.setText(cursor.getString(hotelNameIndex));
		}
		if (viewHolder.roomTypeView != null) {
			viewHolder.roomTypeView.setText(cursor.getString(roomTypeIndex));
		}
		if (viewHolder.priceView != null) {
			// Shows total_price, which already covers all rooms, prefixed by the currency string and
			// a space.
			viewHolder.priceView.setText(this.context
					.getString(R.string.currency_rmb)
					+ " "
					+ CommonUtils.floatToString(cursor.getFloat(totalPriceIndex)));
		}
		
		// The stored value has a time part after a space, so a value shaped like "yyyy-MM-dd
		// HH:mm:ss" is cut to "yyyy-MM-dd". A value with no space makes indexOf return -1, and
		// substring then throws. This runs even when the date view is missing.
		String checkinText = cursor.getString(checkinDateIndex);
		checkinText = checkinText.substring(0, checkinText.indexOf(' '));// keep only the date part
		if (viewHolder.checkinDateView != null) {
			viewHolder.checkinDateView.setText(checkinText);
		}
		// Check-out gets the same trimming as check-in, with the same need for a space in the
		// value.
		String checkoutText = cursor.getString(checkoutDateIndex);
		checkoutText = checkoutText.substring(0, checkoutText.indexOf(' '));
		if (viewHolder.checkoutDateView != null) {
			viewHolder.checkoutDateView.setText(checkoutText);
		}
		if (viewHolder.orderDateView != null) {
			// The order time is shown in full, time part included, unlike the two stay dates.
			viewHolder.orderDateView.setText(cursor.getString(orderTimeIndex));
		}
		if (viewHolder.statusView != null) {
			// CommonUtils.getStatusText turns the raw status value into display text, using the
			// context saved by the constructor.
			viewHolder.statusView.setText(CommonUtils.getStatusText(this.context,cursor.getString(statusIndex)));
		}
	}



	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The superclass inflates the layout passed to the constructor.
		View view = super.newView(context, cursor, parent);

		// Use a ViewHolder optimization to avoid calling findViewById each
		// time
		final OrderItemHolder viewHolder = new OrderItemHolder();
		viewHolder.hotelNameView = (TextView) view.findViewById(R.id.tv_odi_hotel_name);
		// Unlike the lookups in bindView this one is not null-checked, so the layout must contain
		// tv_odi_hotel_name. Fake bold draws the text bold through the paint, without a bold
		// typeface.
		viewHolder.hotelNameView.getPaint().setFakeBoldText(true);	// bold hotel name.
		viewHolder.roomTypeView = (TextView) view.findViewById(R.id.tv_odi_room_type);
		viewHolder.priceView = (TextView) view.findViewById(R.id.tv_odi_price);
		viewHolder.checkinDateView = (TextView) view.findViewById(R.id.tv_odi_checkin_date);
		viewHolder.checkoutDateView = (TextView) view.findViewById(R.id.tv_odi_checkout_date);
		viewHolder.orderDateView = (TextView) view.findViewById(R.id.tv_odi_order_date);
		viewHolder.statusView = (TextView) view.findViewById(R.id.tv_odi_status);
		// bindView reads this tag back for every row drawn into this view.
		view.setTag(viewHolder);
		return view;
	}
}
