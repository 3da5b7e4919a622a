/*
 * Fills the fields of one hotel order from a server JSON reply. parseJsonObject first reads
 * IsError into the inherited isError field. When it is true, only ErrorMessage is read into the
 * inherited errorMessage. Otherwise each order field is read in sequence with strict getters, so
 * the first missing or mistyped key stops the reading at that point. The boolean result only says
 * whether the JSON could be read, so callers must also check isError.
 */
package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Respond with the details of one hotel order.
 */
public final class HotelOrderDetailRespond extends RespondBase {
    /** Constant definition. */
    private static final String TAG = "HotelRespond";

    public String arriveDate;
    public float cost;
    public String createTime;
    public String creatorName;
    public float doubleCredit;
    public int guestCount;
    public String guestName;
    public String hotelAddress;
    public String hotelId;
    public String hotelName;
    public boolean confirmed;
    public boolean specialPrice;
    public String latestChangeTime;
    public String leaveDate;
    public String orderNo;
    public String roomTypeId;
    public int roomCount;
    public String roomTypeName;
    public String stateCode;
    public String stateName;
    public float sumPrice;
    public String timeEarly;
    public String timeLate;
    public String vouchSet;
    public boolean cancelable;
    public String currency;

    @Override
    public final boolean parseJsonObject(JSONObject jsonObject) {
        // A null object returns false before any field is touched, isError included.
        if (null == jsonObject) {
            return false;
        }

        // Turns false when a JSONException is caught. Fields read before the missing key keep
        // their new values, and the rest keep whatever they held before.
        boolean result = true;

        try {
            isError = jsonObject.getBoolean("IsError");
            if (isError) {
                errorMessage = jsonObject.getString("ErrorMessage");
            } else {
                arriveDate = jsonObject.getString("ArriveDate");
                // Amounts are read as double and narrowed to float, so they keep about seven
                // significant digits; for example 1234567.89 is stored as 1234567.875.
                cost = (float)jsonObject.getDouble("Cost");
                createTime = jsonObject.getString("CreateTime");
                creatorName = jsonObject.getString("CreatorName");
                doubleCredit = (float)jsonObject.getDouble("DoubleCredit");
                // org.json getInt truncates a fractional number, so a GuestCount of 2.7 is stored
                // as 2.
                guestCount = jsonObject.getInt("GuestCount");
                guestName = jsonObject.getString("GuestName");
                hotelAddress = jsonObject.getString("HotelAddress");
                hotelId = jsonObject.getString("HotelId");
                hotelName = jsonObject.getString("HotelName");
                confirmed = jsonObject.getBoolean("IsConfirmed");
                specialPrice = jsonObject.getBoolean("IsSpecialPrice");
                latestChangeTime = jsonObject.getString("LatestChangeTime");
                leaveDate = jsonObject.getString("LeaveDate");
                orderNo = jsonObject.getString("OrderNo");
                hotelName = jsonObject.getString("HotelName");
                roomCount = jsonObject.getInt("RoomCount");
                roomTypeId = jsonObject.getString("RoomTypeId");
                roomTypeName = jsonObject.getString("RoomTypeName");
                stateCode = jsonObject.getString("StateCode");
                stateName = jsonObject.getString("StateName");
                sumPrice = (float)jsonObject.getDouble("SumPrice");
                timeEarly = jsonObject.getString("TimeEarly");
                timeLate = jsonObject.getString("TimeLate");
                vouchSet = jsonObject.getString("VouchSet");
                cancelable = jsonObject.getBoolean("Cancelable");
                currency = jsonObject.getString("Currency");
            }
        } catch (JSONException e) {
            // isError and any fields read before the failing key already hold the new reply's
            // values when false is returned.
            Log.w(TAG, "Fail to load hotel: " + e.getMessage());
            e.printStackTrace();
            result = false;
        }

        return result;
    }
}
