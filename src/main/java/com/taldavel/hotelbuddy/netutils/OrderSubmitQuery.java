/*
 * Builds the form parameters for submitting a hotel order. It sends session and device values
 * alongside the order JSON under summitinfo, and fills fixed defaults when the channel id or
 * mobile code is null.
 */
package com.taldavel.hotelbuddy.netutils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class OrderSubmitQuery extends ApiRequest {
	public String skey;
	public String imeiCode;
	public String mobileCode;
	public String channelId;        // the default value is 1000000

	/**
	 * Only channelId gets its default here. A null mobileCode is kept and replaced at parameter
	 * time, while skey and imeiCode are passed through as given, even when null.
	 */
	public OrderSubmitQuery(HotelOrderRequest request, String skey, String imeiCode, String mobileCode, String channelId) {
		super(request);
		this.skey = skey;
		this.imeiCode = imeiCode;
		this.mobileCode = mobileCode;
		this.channelId = channelId;
		
		if(this.channelId == null)
		{
			this.channelId = "1000000";
		}
	}

	@Override
	final public ArrayList<NameValuePair> buildParams() {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();

		// The action name is spelled SummitHotelOrder and must match the server exactly.
		list.add(new BasicNameValuePair("action", "SummitHotelOrder"));
		list.add(new BasicNameValuePair("skey", skey));
		list.add(new BasicNameValuePair("imeicode", imeiCode));
		// When no mobile code was given, a fixed default is sent in its place, so the mobilecode
		// parameter is always present.
		if(mobileCode != null)
		{
			list.add(new BasicNameValuePair("mobilecode", mobileCode));
		}
		else
		{
			// -----default mobile code--------
			list.add(new BasicNameValuePair("mobilecode", "13800138000"));
		}
		list.add(new BasicNameValuePair("channelid", channelId));
		list.add(new BasicNameValuePair("summitinfo", content.getContent()));

		return list;
	}

}
