/*
 * Reads the Key, Desp and Content strings of one JSON object into the public fields, in that
 * order. A missing or non-convertible key logs a warning and returns false. Fields read before
 * that key keep their new values, and the rest keep their old ones.
 */
package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One additional information item (key, description and content) of a hotel.
 */
public final class AdditionInfo extends JsonRespondBase {
    /** Constant definition. */
    private static final String TAG = "HotelDetailsRespond";

    public String description;
    public String content;
    public String key;

    public final boolean parseJsonObject(JSONObject jsonObject) {
        boolean result = true;

        try {
            key = jsonObject.getString("Key");
            description = jsonObject.getString("Desp");
            content = jsonObject.getString("Content");
        } catch (JSONException e) {
            Log.w(TAG, "Fail to load hotel: " + e.getMessage());
            e.printStackTrace();

            result = false;
        }

        return result;
    }
}
