/*
 * Parses one room type entry of a JSON reply into public fields. The nested VouchSet object goes
 * to RoomVouchInfo and each AdditionInfoList element goes to AdditionInfo. Keys are read in a
 * fixed order with strict getters. The first missing or mistyped key, or a nested parse that
 * returns false, makes parseJsonObject return false, with earlier fields already assigned. The
 * addition list grows across calls on the same object rather than being replaced.
 */
package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Information of room types.
 *
 */
public final class HotelRoomType {
    /**
     * Holds AdditionInfo items, one for each entry of AdditionInfoList.
     */
    public ArrayList additionInfoList;
    public float averagePrice;
    public int payType;
    public boolean available;
    public String description;
   public float firstDayPrice;
    public String picUrl;
    public String roomTypeId;
    public RoomVouchInfo vouch;
    public String roomTypeName;
    public float totalPrice;
    public int ratePlanId;
    public int minCheckinRooms;
    public int guestType;
    public String currency;
    public boolean lastMinutesRoom;
    public float originalPrice;
    public boolean customerNameEn;

    /**
     * Parse information of room type from JSON object.
     *
     * @param jsonObject The JSON object.
     * @return The parsing result.
     */
    public final boolean parseJsonObject(JSONObject jsonObject) {
        try {
            roomTypeId = jsonObject.getString("RoomTypeId");
            roomTypeName = jsonObject.getString("RoomTypeName");
            // Prices are read as double and narrowed to float, so only about seven significant
            // digits survive.
            firstDayPrice = (float) jsonObject.getDouble("FirstDayPrice");
            averagePrice = (float) jsonObject.getDouble("AveragePrice");
            totalPrice = (float) jsonObject.getDouble("TotalPrice");
            available = jsonObject.getBoolean("IsAvailable");
            description = jsonObject.getString("Description");
            picUrl = jsonObject.getString("PicUrl");
            ratePlanId = jsonObject.getInt("RatePlanId");
            // A JSON null or absent VouchSet leaves vouch unchanged, which is null on a fresh
            // object. A vouch set that fails to load fails the room type.
            if (!jsonObject.isNull("VouchSet")) {
                JSONObject vouchObject = jsonObject.getJSONObject("VouchSet");

                vouch = new RoomVouchInfo();
                if (!vouch.parseJsonObject(vouchObject)) {
                    return false;
                }
            }
            payType = jsonObject.getInt("PayType");
            minCheckinRooms = jsonObject.getInt("MinCheckinRooms");
            guestType = jsonObject.getInt("GuestType");
            currency = jsonObject.getString("Currency");
            lastMinutesRoom = jsonObject.getBoolean("IsLastMinutesRoom");
            originalPrice = (float) jsonObject.getDouble("OriginalPrice");
            customerNameEn = jsonObject.getBoolean("IsCustomerNameEn");
            // The list is created once and kept, so parsing twice into the same object appends the
            // second reply's items after the first.
            if (this.additionInfoList == null) {
                this.additionInfoList = new ArrayList();
            }
            // has is also true for a key mapped to JSON null; getJSONArray then throws and the
            // parse fails. An absent key just leaves the list as it was.
            if (jsonObject.has("AdditionInfoList")) {
                JSONArray infoArray = jsonObject.getJSONArray("AdditionInfoList");
                for (int i = 0; i < infoArray.length(); i++) {
                    // An element that is not a JSON object makes the cast throw
                    // ClassCastException, which escapes this method because only JSONException is
                    // caught.
                    JSONObject jsonBean = (JSONObject) infoArray.opt(i);
                    AdditionInfo info = new AdditionInfo();
                    // A bad item stops the loop at that index; items added before it stay in the
                    // list.
                    if (!info.parseJsonObject(jsonBean)) {
                        Log.w("HotelRoomType", "Fail to load item " + i);

                        return false;
                    }

                    additionInfoList.add(info);
                }
            }
        } catch (JSONException e) {
            Log.w("HotelRoomType", "Fail to load hotel: " + e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
