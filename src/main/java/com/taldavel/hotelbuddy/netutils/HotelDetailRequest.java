/*
 * Serializes a hotel detail request as JSON text: the client header, the hotel id, the stay dates
 * and a currency support flag.
 */
package com.taldavel.hotelbuddy.netutils;

import com.taldavel.hotelbuddy.utils.CommonUtils;

public final class HotelDetailRequest extends RequestContent {
	public String hotelId;
	
	/**
	 * check in date
	 */
	public long checkInDate;

	/** 
	 * check out date
	 */
	public long checkOutDate;

	public boolean currencySupport = false;

	@Override
	final public String getContent() {
		StringBuilder sb = new StringBuilder();

		sb.append("{");

		sb.append("\"Header\":").append(clientInfo.toJson());

		sb.append(", \"HotelId\":");
		CommonUtils.appendJsonString(sb, hotelId);

		// The dates are millisecond longs converted by toMsDateString and wrapped in quotes here,
		// so the helper's output must not carry its own quotes.
		sb.append(", \"CheckInDate\":\"").append(CommonUtils.toMsDateString(checkInDate)).append('"');
		sb.append(", \"CheckOutDate\":\"").append(CommonUtils.toMsDateString(checkOutDate)).append('"');
		// Unlike the list request, this flag goes through appendJsonBoolean rather than
		// StringBuilder.append.
		sb.append(", \"CurrencySupport\":");
		CommonUtils.appendJsonBoolean(sb, currencySupport);

		sb.append("}");

		return sb.toString();
	}
	
}
