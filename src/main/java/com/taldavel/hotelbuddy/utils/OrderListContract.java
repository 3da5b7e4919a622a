package com.taldavel.hotelbuddy.utils;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * the contents of a contractual agreement between a client application and its content provider.
 */
public final class OrderListContract implements BaseColumns {
	/**
	 * Provider address for the order list. BaseColumns supplies _ID and _COUNT.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.taldavel.hotelbuddy/order_list");
}
