package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Standalone availability response. It does not extend RespondBase, so it has no byte-decoding
 * path.
 */
public final class AvailableRespond {
	public boolean isError = false;
	public String errorMessage;
	public boolean isAvailable;
	
	/**
	 * IsAvailable is read only when IsError is false; otherwise only errorMessage is set. Returns
	 * false for a null object or a missing key.
	 */
	private boolean parseJsonObject(JSONObject jObj) {
		if (jObj == null) {
			return false;
		}
		try {
			isError = jObj.getBoolean("IsError");
			if (isError) {
				errorMessage = jObj.getString("ErrorMessage");
			} else {
				isAvailable = jObj.getBoolean("IsAvailable");
			}
		} catch (JSONException e) {
			Log.w("AvailableRespond", "Fail to load hotel: " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	public final boolean parseString(String text) {
		try {
			JSONObject jObj = new JSONObject(text);
			return parseJsonObject(jObj);
		} catch (JSONException e) {
			Log.w("AvailableRespond", "Fail to load hotel details: " + e.getMessage());
			e.printStackTrace();
		}

		return false;
	}
}
