/*
 * Holds the search filters for a hotel list query and serializes them as JSON text, with the
 * client header first. Numbers and booleans are appended bare, strings go through
 * appendJsonString, and dates go through toMsDateString inside quotes.
 */
package com.taldavel.hotelbuddy.netutils;

import com.taldavel.hotelbuddy.utils.CommonUtils;

public final class HotelListRequest extends RequestContent {
	
	public String cityName = "";

	public String hotelName = null;

	public int highestPrice = 0;
	
	public int lowestPrice = 0;
	
	public String areaName = null;

	public int radius = 0;
	
	/**
	 * Both defaults are computed once, when the object is built. Changing checkInDate later does
	 * not move checkOutDate, so callers that set a new check-in date must also set the check-out
	 * date.
	 */
	public long checkInDate = System.currentTimeMillis();

	/** one day after the check in date by default */
	public long checkOutDate = checkInDate + 1 * 24 * 60 * 60 * 1000L;
	
	public int starCode = 0;

	public int orderBy = 0;
	
	public boolean isPositioning = false;
	
	public double longitude = 0;
	
	public double latitude = 0;
	
	public int pageSize = 10;
	
	public int pageIndex = 0;
	
	public int filter = 0;

	public int hotelBrandId = 0;
	
	/**
	 * Key order is fixed, and the brand key is spelled HotelBrandID, unlike the field name.
	 */
	@Override
	public final String getContent() {
		StringBuilder sb = new StringBuilder();

		sb.append("{");
		
		sb.append("\"Header\":").append(clientInfo.toJson());

		sb.append(", \"CityName\":");
		CommonUtils.appendJsonString(sb, cityName);
		
		sb.append(", \"HotelName\":");
		CommonUtils.appendJsonString(sb, hotelName);
		
		sb.append(", \"HighestPrice\":").append(highestPrice);
		sb.append(", \"LowestPrice\":").append(lowestPrice);
		
		sb.append(", \"AreaName\":");
		CommonUtils.appendJsonString(sb, areaName);
		
		sb.append(", \"Radius\":").append(radius);
		
		// Millisecond values are converted by toMsDateString and quoted here.
		sb.append(", \"CheckInDate\":\"").append(CommonUtils.toMsDateString(checkInDate)).append('"');
		sb.append(", \"CheckOutDate\":\"").append(CommonUtils.toMsDateString(checkOutDate)).append('"');
		
		sb.append(", \"StarCode\":").append(starCode);
		sb.append(", \"OrderBy\":").append(orderBy);
		// StringBuilder writes the boolean as true or false and the doubles in Java form, so the
		// default coordinates appear as 0.0.
		sb.append(", \"IsPositioning\":").append(isPositioning);
		sb.append(", \"Longitude\":").append(longitude);
		sb.append(", \"Latitude\":").append(latitude);
		sb.append(", \"PageSize\":").append(pageSize);
		sb.append(", \"PageIndex\":").append(pageIndex);
		sb.append(", \"Filter\":").append(filter);
		sb.append(", \"HotelBrandID\":").append(hotelBrandId);
		sb.append("}");
		
		return sb.toString();
	}
	
}
