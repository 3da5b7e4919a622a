/*
 * Parses a hotel detail reply into public fields. On IsError only the message is kept and true is
 * returned. Otherwise required keys are read with getters that throw, while pictures, rooms, tips,
 * extension fields and small pictures are optional. parseString first resets the collections and
 * then defers to the base class, which builds the JSONObject and calls parseJsonObject.
 */
package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HotelDetailRespond extends RespondBase {
	public String hotelName, hotelId;
	public int star;
	public String picUrl;
	public ArrayList<String> picUrls = new ArrayList<String>();
	public int goodCommentCount, badCommentCount, totalCommentCount;
	public float rating;
	public double longitude, latitude;
	public String address, areaName;
	public String featureInfo;
	public String generalAmenities;
	public String bookingRuleDesc;
	public String trafficInfo;
	public String helpfulTips;
	public int extendByteField;
	public String extendDespField;

	public ArrayList<HotelRoomType> rooms = new ArrayList<HotelRoomType>();
	public ArrayList<String> smallPicUrls = new ArrayList<String>();
	
	@Override
	final public boolean parseString(String text) {
		// picUrls and rooms are emptied in place, so anyone holding those lists sees them cleared.
		// smallPicUrls gets a fresh list instead, so a list handed out earlier keeps its old
		// entries.
		picUrls.clear();
		rooms.clear();
		smallPicUrls = new ArrayList<String>();
		
		return super.parseString(text);
	}
	
	@Override
	final public boolean parseJsonObject(JSONObject jObj) {
		if (jObj == null) {
			return false;
		}

		try {
			// Returns true for a reported server error, so success of the call does not mean hotel
			// data was filled in.
			isError = jObj.getBoolean("IsError");
			if (isError) {
				errorMessage = jObj.getString("ErrorMessage");
				return true;
			} else {
				hotelName = jObj.getString("HotelName");
				hotelId = jObj.getString("HotelId");
				star = jObj.getInt("Star");
				// PicUrl is overwritten only when it is present and non-null, otherwise any
				// earlier value stays.
				if(jObj.isNull("PicUrl") == false){
					picUrl = jObj.getString("PicUrl");
				}
				if(jObj.isNull("PicUrls") == false){
					JSONArray picUrlArray = jObj.getJSONArray("PicUrls");
					for(int index = 0; index < picUrlArray.length(); ++ index){
						picUrls.add(picUrlArray.getString(index));
					}
				}
				goodCommentCount = jObj.getInt("GoodCommentCount");
				badCommentCount = jObj.getInt("BadCommentCount");
				totalCommentCount = jObj.getInt("TotalCommentCount");
				// Rating arrives as a double and is narrowed to float.
				rating = (float)jObj.getDouble("Rating");
				longitude = jObj.getDouble("Longitude");
				latitude = jObj.getDouble("Latitude");
				address = jObj.getString("Address");
				areaName = jObj.getString("AreaName");
				featureInfo = jObj.getString("FeatureInfo");
				generalAmenities = jObj.getString("GeneralAmenities");
				bookingRuleDesc = jObj.getString("BookingRuleDesc");
				trafficInfo = jObj.getString("TrafficAndAroundInformations");

				// A missing or null Rooms key only logs and continues. A room that fails to parse
				// returns false at once, and rooms added before it stay in the list while the
				// optional fields after this block are not read.
				if (jObj.isNull("Rooms") == false) {
					JSONArray roomsJsonArray = jObj.getJSONArray("Rooms");
					for (int index = 0; index < roomsJsonArray.length(); index++) {
						JSONObject roomObj = (JSONObject) roomsJsonArray.opt(index);

						HotelRoomType room = new HotelRoomType();
						if(room.parseJsonObject(roomObj)){
							rooms.add(room);
						}else{
							Log.w("HotelDetailsRespond", "Fail to load item " + index);
							return false;
						}
					}
				}else     // no any rooms
				{
					Log.w("HotelDetailsRespond", hotelName + "(" + hotelId + ") no any rooms.");
				}
				// These three keys use has rather than isNull, so they are read whenever the key
				// exists, and a missing key leaves the previous value.
				if(jObj.has("HelpfulTips") == true)
				{
					helpfulTips = jObj.getString("HelpfulTips");
				}
				if(jObj.has("ExtendByteField") == true)
				{
					extendByteField = jObj.getInt("ExtendByteField");
				}
				if(jObj.has("ExtendDespField") == true)
				{
					extendDespField = jObj.getString("ExtendDespField");
				}

				if (jObj.isNull("SmallPicUrls") == false) {
					JSONArray picUrlArray = jObj.getJSONArray("SmallPicUrls");
					for(int i=0; i<picUrlArray.length(); i++){
						smallPicUrls.add(picUrlArray.getString(i));
					}
				}
			}
		} catch (JSONException e) {
			// A missing required key ends parsing at that field and leaves later fields unset. The
			// method returns false.
			Log.w("HotelDetailsRespond", "Fail to load hotel: " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
