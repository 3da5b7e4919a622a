package com.taldavel.hotelbuddy.netutils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Respond of a submitted hotel order.
 */
public final class HotelOrderRespond extends RespondBase {
    /** Constant definition. */
    private static final String TAG = "HotelOrderRespond";

    public String orderId;
    public String cancelTime;
    public float voucherMoney;

    public int resType;

    @Override
    public final boolean parseJsonObject(JSONObject jsonObject) {
        // A null object is rejected with false, and no field is changed.
        if (null == jsonObject) {
            Log.w(TAG, "");
            return false;
        }

        boolean result = false;

        try {
            // A restype of 0 means success. Any other value carries only resmessage, and the
            // method still returns true, so callers must check resType rather than the return value.
            this.resType = jsonObject.getInt("restype");
            if (this.resType != 0){
                errorMessage = jsonObject.getString("resmessage");
                return true;
            }
            else {
                orderId = jsonObject.getString("orderid");
                cancelTime = jsonObject.getString("canceltime");
                // Every 'T' in the text becomes a space, so the date and time read as two words.
                cancelTime = cancelTime.replace('T', ' ');
                voucherMoney = (float)jsonObject.getDouble("vouchmoney");
            }

            result = true;
        } catch (JSONException e) {
            Log.w(TAG, "Fail to load hotel: " + e.getMessage());
        }

        return result;
    }
}
