/*
 * Serializes one page request for a hotel's comments as JSON text, with the shared client header
 * first and paging values as bare numbers.
 */
package com.taldavel.hotelbuddy.netutils;

import com.taldavel.hotelbuddy.utils.CommonUtils;

public final class CommentsRequest extends RequestContent {
	public String hotelId;

	/** the page number default 0 */
	public int pageIndex = 0;

	/** the count of items in one page. default 10 */
	public int pageSize = 10;

	/**
	 * With the defaults, the tail of the output is "PageIndex":0, "PageSize":10, so page numbering
	 * starts at zero.
	 */
	@Override
	final public String getContent() {
		StringBuilder sb = new StringBuilder();

		sb.append("{");
		sb.append("\"Header\":").append(clientInfo.toJson());

		sb.append(", \"HotelId\":");
		CommonUtils.appendJsonString(sb, hotelId);

		sb.append(", \"PageIndex\":").append(pageIndex);
		sb.append(", \"PageSize\":").append(pageSize);
		sb.append("}");

		return sb.toString();
	}

}
