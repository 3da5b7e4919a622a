/*
 * Parses the VouchSet object of a room type into flags, an arrival time window, a date range,
 * counts and a week array. Arrival times that read as the text "null" become empty strings.
 * StartDate and EndDate text is converted to milliseconds by CommonUtils.parseMsDateToMillis. A
 * missing or mistyped key logs a warning and returns false, and fields read before it keep their
 * new values.
 */
package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import com.taldavel.hotelbuddy.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Information of room vouch information.
 */
public final class RoomVouchInfo extends JsonRespondBase {
	/** Constant definition. */
    private static final String TAG = "HotelRoomType";

    public int dateType;
    public int roomCount;
    public String description;
    public boolean roomCountVouch;
    public String arriveEndTime;
    public String arriveStartTime;
    public int[] weekEffective;
    public boolean arriveTimeVouch;
    public long endDate;
    public long startDate;
    public int vouchMoneyType;

    public final boolean parseJsonObject(JSONObject jsonObject) {
    	try {
    		arriveTimeVouch = jsonObject.getBoolean("IsArriveTimeVouch");
    		roomCountVouch= jsonObject.getBoolean("IsRoomCountVouch");
    		dateType = jsonObject.getInt("DateType");
    		arriveEndTime = jsonObject.getString("ArriveEndTime");
    		// getString turns a JSON null into the text "null", so this check maps both a JSON
    		// null and the literal string (any case) to an empty string.
    		if ("null".equalsIgnoreCase(arriveEndTime)) {
    			 arriveEndTime= "";
    		}
            arriveStartTime= jsonObject.getString("ArriveStartTime");
            if ("null".equalsIgnoreCase(arriveStartTime)) {
            	arriveStartTime = "";
            }
            startDate= CommonUtils.parseMsDateToMillis(jsonObject.getString("StartDate"));
            endDate= CommonUtils.parseMsDateToMillis(jsonObject.getString("EndDate"));
            roomCount= jsonObject.getInt("RoomCount");
            vouchMoneyType= jsonObject.getInt("VouchMoneyType");
            description = jsonObject.getString("Descrition");
            JSONArray weekArray = jsonObject.getJSONArray("IsWeekEffective");
            // The array is sized from the JSON array, so an empty IsWeekEffective gives a
            // zero-length array rather than null. A non-integer element fails the whole parse.
            weekEffective= new int[weekArray.length()];
            for (int i=0; i<weekArray.length(); i++) {
            	weekEffective[i] = weekArray.getInt(i);
            }

    	} catch (JSONException e) {
            Log.w(TAG, "Fail to load hotel: " + e.getMessage());
            e.printStackTrace();
            return false;
    	}
        return true;
    }
}
