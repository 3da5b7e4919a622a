package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import com.taldavel.hotelbuddy.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class HotelComment extends JsonRespondBase {
	public int id;
	public String hotelId;
	public String userName;
	public String content;
	public long commentTime;
	public int recommendType;

	/**
	 * Reads the fields in order. Fields before a missing key get new values, and later ones keep
	 * their old values. A missing key returns false.
	 */
	public final boolean parseJsonObject(JSONObject jObj) {
		try {
			id = jObj.getInt("Id");
			hotelId = jObj.getString("HotelId");
			userName = jObj.getString("UserName");
			content = jObj.getString("Content");
			// CommentDateTime arrives as a string and is converted to milliseconds by
			// CommonUtils.parseMsDateToMillis.
			commentTime = CommonUtils.parseMsDateToMillis(jObj.getString("CommentDateTime"));
			recommendType = jObj.getInt("RecommendType");
		} catch (JSONException e) {
			Log.w("HotelDetailsRespond", "Fail to load hotel: " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
