/*
 * Parses a hotel list reply into a count and a list of HotelItem entries, and can append another
 * reply's hotels for paging.
 */
package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HotelListRespond extends RespondBase{
	public int hotelCount;
	public ArrayList<HotelItem> hotels = new ArrayList<HotelItem>();

	/**
	 * A null other, a null list or an empty list is ignored. Only hotels are appended, so
	 * hotelCount keeps this reply's value.
	 */
	public final void mergeFrom(HotelListRespond other) {
		if (other == null || other.hotels == null || other.hotels.size() == 0) {
			return;
		}
		hotels.addAll(other.hotels);
	}
	
	@Override
	final public boolean parseJsonObject(JSONObject jObj) {
		if (jObj == null) {
			return false;
		}
		
		try {
			// Returns true for a reported server error, so callers must check isError before using
			// hotels.
			isError = jObj.getBoolean("IsError");
			if (isError) {
				errorMessage = jObj.getString("ErrorMessage");
				return true;
			} else {
				// hotelCount is the server's figure and need not equal hotels.size(), which holds
				// only this page plus anything merged or parsed before, since the list is never
				// cleared here.
				hotelCount = jObj.getInt("HotelCount");

				// An item that fails returns false, and items added before it remain in hotels.
				JSONArray hotelsJsonArray = jObj.getJSONArray("HotelList");
				for (int i = 0; i < hotelsJsonArray.length(); i++) {
					JSONObject hotelObj = (JSONObject) hotelsJsonArray.opt(i);

					HotelItem aHotel = new HotelItem();
					// An item that fails to load fails the whole list.
					if (!aHotel.parseJsonObject(hotelObj)) {
						return false;
					}
					hotels.add(aHotel);
				}
			}
		} catch (JSONException e) {
			Log.w("HotelRespond", "Fail to load hotel: " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
