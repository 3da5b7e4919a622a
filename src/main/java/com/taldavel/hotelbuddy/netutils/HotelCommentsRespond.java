/*
 * Parses a page of hotel comments: a server error keeps only the message, and otherwise the page
 * totals are read and each array element becomes a HotelComment appended to comments.
 */
package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HotelCommentsRespond extends RespondBase {
	public String hotelId;
	public int totalCount;
	public int goodCount;
	public int badCount;
	public ArrayList<HotelComment> comments = new ArrayList<HotelComment>();

	/**
	 * Returns true both for a good page and for a reported server error, so callers must check
	 * isError. Comments are appended to the existing list, which is not cleared here.
	 */
	@Override
	final public boolean parseJsonObject(JSONObject jObj) {
		if (jObj == null) {
			return false;
		}
		
		try {
			isError = jObj.getBoolean("IsError");
			if (isError) {
				errorMessage = jObj.getString("ErrorMessage");
				return true;
			} else {
				hotelId = jObj.getString("HotelId");
				totalCount = jObj.getInt("TotalCount");
				goodCount = jObj.getInt("GoodCount");
				badCount = jObj.getInt("BadCount");

				// Comments parsed before a failing one stay in the list even though the method
				// returns false.
				JSONArray commentsJsonArray = jObj.getJSONArray("Comments");
				for (int i = 0; i < commentsJsonArray.length(); i++) {
					JSONObject commentObj = (JSONObject) commentsJsonArray.opt(i);

					HotelComment aComment = new HotelComment();
					// A comment that fails to load fails the whole page.
					if (!aComment.parseJsonObject(commentObj)) {
						return false;
					}
					comments.add(aComment);
				}
			}
		} catch (JSONException e) {
			Log.w("HotelDetailsRespond", "Fail to load hotel: " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
