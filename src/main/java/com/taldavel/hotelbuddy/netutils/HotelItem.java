/*
 * Maps one hotel entry of a list reply onto public fields. The required keys are read in order,
 * star codes above 5 are capped, and three descriptive keys are optional.
 */
package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class HotelItem extends JsonRespondBase {
	public String hotelId, hotelName;
	public int starCode;
	public double latitude, longitude;
	public String address;
	public double distance;
	public String picUrl;
	public int goodCommentCount, badCommentCount, totalCommentCount;
	public float lowestPrice;
	public String currency;
	public float rating;
	public String districtName;
	public String hotelGiftDesc;
	public String lastMinutesDesc;

	/**
	 * A missing required key stops parsing at that field and returns false.
	 */
	public final boolean parseJsonObject(JSONObject jObj) {
		// jObj must not be null: unlike the reply classes, there is no null check before the first
		// getString.
		try {
			hotelId = jObj.getString("HotelId");
			hotelName = jObj.getString("HotelName");
			starCode = jObj.getInt("StarCode");
			// Only the top is capped: 7 becomes 5, while 0 or a negative value passes through
			// unchanged.
			if (starCode > 5) {
				starCode = 5;
			}
			latitude = jObj.getDouble("Latitude");
			longitude = jObj.getDouble("Longitude");
			address = jObj.getString("Address");
			distance = jObj.getDouble("Distance");
			picUrl = jObj.getString("PicUrl");
			goodCommentCount = jObj.getInt("GoodCommentCount");
			badCommentCount = jObj.getInt("BadCommentCount");
			totalCommentCount = jObj.getInt("TotalCommentCount");
			// LowestPrice and Rating are read as doubles and narrowed to float, so large or very
			// precise values lose digits.
			lowestPrice = (float)jObj.getDouble("LowestPrice");
			currency = jObj.getString("Currency");
			rating = (float)jObj.getDouble("Rating");

			// These optional keys are skipped when missing or JSON null, which leaves the field at
			// its previous value rather than clearing it.
			if (jObj.isNull("DistrictName") == false) {
				districtName = jObj.getString("DistrictName");
			}

			if (jObj.isNull("HotelGiftDesp") == false) {
				hotelGiftDesc = jObj.getString("HotelGiftDesp");
			}

			if (jObj.isNull("LastMinutesDesp") == false) {
				lastMinutesDesc = jObj.getString("LastMinutesDesp");
			}
		} catch (JSONException e) {
			Log.w("HotelItem", "Fail to load hotel: " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
