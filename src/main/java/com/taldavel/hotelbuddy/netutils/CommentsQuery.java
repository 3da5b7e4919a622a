/*
 * Builds the form parameters for a GetHotelComments call: the action name, the compress flag as
 * the text true or false, and the JSON from the inherited content under req.
 */
package com.taldavel.hotelbuddy.netutils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CommentsQuery extends ApiRequest {
	public CommentsQuery(CommentsRequest request) {
		super(request);
	}

	@Override
	final public ArrayList<NameValuePair> buildParams() {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("action", "GetHotelComments"));
		// Boxing the inherited flag and calling toString yields the literal text true or false.
		list.add(new BasicNameValuePair("compress", ((Boolean)compress).toString()));
		list.add(new BasicNameValuePair("req", content.getContent()));

		return list;
	}

}
