/*
 * Base for reply parsers. A subclass maps a JSONObject onto its fields, and the shared entry
 * points first turn either text or a byte buffer into that object. Both entry points log and
 * return false when the JSON cannot be built.
 */
package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RespondBase {
	static {
		try {
			System.loadLibrary("lzss");
		} catch (UnsatisfiedLinkError e) {
			Log.w("HotelDetailsRespond", "Fail to load library: " + e.getMessage());
		}
	}
	
	/**
	 * Shared by the subclasses: set from IsError, with errorMessage filled only in the error case.
	 */
	public boolean isError = false;
	public String errorMessage;
	
	/**
	 * @return successful or failed
	 */
	public abstract boolean parseJsonObject(JSONObject jObj);
	
	public boolean parseString(String text) {
		try {
			JSONObject jObj = new JSONObject(text);
			return parseJsonObject(jObj);
		} catch (JSONException e) {
			Log.w("HotelDetailsRespond", "Fail to load hotel details: " + e.getMessage() + ", " + text);
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Implemented in the native library loaded above. It takes the buffer and its length and
	 * returns the text to parse.
	 */
	private native String decode(byte[] buf, int size);
	
	/**
	 * bytes must be non-null, because its length is read first. The decoded text is logged in full
	 * when it is not valid JSON.
	 */
	public final boolean parseBytes(byte[] bytes) {
		String result = decode(bytes, bytes.length);
		try {
			JSONObject jObj = new JSONObject(result);
			return parseJsonObject(jObj);
		} catch (JSONException e) {
			Log.w("HotelDetailsRespond", "Fail to load hotel details: " + e.getMessage() + ", " + result);
			e.printStackTrace();
		}

		return false;
	}

}
