/*
 * Unit tests for CommonUtils helpers and for a reply that parses compressed bytes. One case
 * compresses a small JSON error reply with the server stub's encoder and reads it back both
 * through readText and through HotelCommentsRespond.parseBytes. The others cover MS-style date
 * strings, JSON string escaping, and the mapping from order status codes to string resources.
 */
package com.taldavel.hotelbuddy.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.taldavel.hotelbuddy.R;
import com.taldavel.hotelbuddy.netutils.HotelCommentsRespond;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    /**
     * The message repeats " rooms" and ends in a non-ASCII character, so decoding must copy
     * repeated runs and keep UTF-8 intact.
     */
    private static final String JSON = "{\"IsError\":true,\"ErrorMessage\":\"no rooms rooms \u623f\"}";

    @Test
    public void compressedRepliesDecodeInJavaAndNatively() {
        // as the server sends it: literals and copies from the ring (" rooms" repeats)
        byte[] bytes = hotelstub.Lzss.encode(JSON.getBytes(StandardCharsets.UTF_8));
        // The true argument makes readText treat the stream as compressed.
        assertEquals(JSON, CommonUtils.readText(new ByteArrayInputStream(bytes), true));

        HotelCommentsRespond respond = new HotelCommentsRespond();
        // parseBytes decodes the same bytes, then fills the reply's fields from the JSON.
        assertEquals(true, respond.parseBytes(bytes));
        assertEquals(true, respond.isError);
        assertEquals("no rooms rooms \u623f", respond.errorMessage);
    }

    @Test
    public void msDatesWithANegativeOffsetOrNoneParse() {
        // For the -0500 offset, the expected value is 1000 minus 13 × 3600000, that is -46799000
        // ms; with no offset, the millis come back unchanged.
        assertEquals(1000 - 13 * 3600000L, CommonUtils.parseMsDateToMillis("/Date(1000-0500)/"));
        assertEquals(1000, CommonUtils.parseMsDateToMillis("/Date(1000)/"));
    }

    @Test
    public void jsonStringValuesAreEscaped() throws Exception {
        // The value holds quotes, a colon, a backslash and a newline, each of which would break
        // the JSON if it were written unescaped.
        String val = "a \"b\" c:\\d\ne";
        StringBuilder sb = new StringBuilder("{\"k\":");
        CommonUtils.appendJsonString(sb, val);
        JSONObject json = new JSONObject(sb.append("}").toString());
        assertEquals(val, json.getString("k"));
        // A single key shows that the escaped value did not spill into further members.
        assertEquals(1, json.length());
    }

    @Test
    public void statusTextFollowsTheCode() {
        Context context = RuntimeEnvironment.getApplication();
        Object[][] codes = {
                { "F", R.string.status_checked_in }, { "C", R.string.status_checked_out },
                { "H", R.string.status_changed }, { "E", R.string.status_canceled },
                { "O", R.string.status_fully_booking }, { "G", R.string.status_price_changed },
                { "W", R.string.status_virtual }, { "Z", R.string.status_changing_hotel },
                { "I", R.string.status_big_order }, { "P", R.string.status_no_price },
                { "R", R.string.status_prepaid }, { "U", R.string.status_specially_fully_booking },
                { "T", R.string.status_planning }, { "B1", R.string.status_booked_no_found },
                { "B2", R.string.status_to_be_found }, { "B3", R.string.status_to_be_determined },
                { "J", R.string.status_hotel_confirm }, { "V", R.string.status_audited },
                { "S", R.string.status_special }, { "M", R.string.status_malicious },
                { "N", R.string.status_new_orders }, { "A", R.string.status_confirmed },
                { "D", R.string.status_deleted }, { "B", R.string.status_no_show },
                { "submit", R.string.status_submitted } };
        // Each code's own string is the assertion message, so a failure names the code.
        for (Object[] code : codes) {
            assertEquals((String) code[0], context.getString((Integer) code[1]),
                    CommonUtils.getStatusText(context, (String) code[0]));
        }
        // Lower-case "f" still maps to the checked-in text, while an unknown code or null gives an
        // empty string.
        assertEquals("Checked in", CommonUtils.getStatusText(context, "f"));
        assertEquals("", CommonUtils.getStatusText(context, "X"));
        assertEquals("", CommonUtils.getStatusText(context, null));
    }
}
