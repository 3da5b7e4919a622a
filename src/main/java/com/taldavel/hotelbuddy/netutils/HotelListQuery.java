/*
 * Builds the form parameters for a hotel list call, choosing between the GetHotelList and
 * GetHotelListEn actions and attaching the compress flag and the request JSON.
 */
package com.taldavel.hotelbuddy.netutils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class HotelListQuery extends ApiRequest {

	public HotelListQuery(HotelListRequest request) {
		super(request);
	}

	/**
	 * The no-argument form always picks the system-language action GetHotelList.
	 */
	@Override
	final public ArrayList<NameValuePair> buildParams() {
		return buildParams(true);
	}
	
	/**
	 * Passing false selects GetHotelListEn. The compress and req parameters are the same either
	 * way.
	 */
	public final ArrayList<NameValuePair> buildParams(boolean isBySystemLanguage) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();

		if(isBySystemLanguage)
		{
			list.add(new BasicNameValuePair("action", "GetHotelList"));
		}
		else
		{
			list.add(new BasicNameValuePair("action", "GetHotelListEn"));
		}
		
		list.add(new BasicNameValuePair("compress", ((Boolean)compress).toString()));
		list.add(new BasicNameValuePair("req", content.getContent()));

		return list;
	}
	
}
