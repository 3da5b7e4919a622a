package com.taldavel.hotelbuddy;

import android.widget.TextView;

/**
 * Holder for order detail view. applied in
 * {@link OrderDetailAdapter#bindView(View, Context, Cursor)} and
 * {@link OrderDetailAdapter#newView(Context, Cursor, ViewGroup)}.
 */
final class OrderItemHolder {
	
	/**
	 * Cached view lookups for one row, stored as the view's tag so a reused row skips
	 * findViewById.
	 */
	TextView hotelNameView; // hotel name
	TextView roomTypeView; // room type
	TextView priceView; // price
	TextView checkinDateView; // checkin date
	TextView checkoutDateView; // checkout date
	TextView orderDateView; // order date
	TextView statusView; // status
}
