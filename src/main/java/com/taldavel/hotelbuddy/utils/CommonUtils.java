/*
 * Collects static helpers that the rest of the app calls directly: a network-type check, image
 * download, an MD5 hex digest, number and date formatting, reading and writing dates in the
 * "\/Date(ms+0800)\/" form, JSON string escaping, stream reading, and mapping order status codes
 * to localized strings. The methods are independent of each other, except that toMsDateString
 * writes what parseMsDateToMillis reads back and the plain branch of readText repeats readLines.
 * Caught I/O and lookup failures are logged under the "Utils" tag and turned into empty, null or
 * default results instead of being thrown.
 */
package com.taldavel.hotelbuddy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.taldavel.hotelbuddy.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public final class CommonUtils {

    /**
     * Filled from the Context of the first getNetworkType call and then reused for every later
     * call, whatever Context those calls pass.
     */
    private static ConnectivityManager connectivityManager = null;

    /**
     * Returns 1 when Wi-Fi is connected or connecting, or when the mobile connection's extra info
     * (lower-cased) contains "3g". Returns 2 for any other mobile connection, including one with
     * no extra info, and 0 when no active network is available. Wi-Fi is checked before mobile, so
     * with both up the result is 1.
     */
    public static int getNetworkType(Context context) {
        if (null == connectivityManager) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.isAvailable()) {
            // Wifi
            NetworkInfo wifiInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo.isConnectedOrConnecting()) {
                return 1;
            } else {
                NetworkInfo mobInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobInfo.isConnectedOrConnecting()) {
                    // Check the type of mobile network
                    String apn = networkInfo.getExtraInfo();
                    if (apn != null) {
                        apn = apn.toLowerCase();
                        // The match is a substring test, so extra info such as "CMNET" gives 2 and
                        // "UNI3G" gives 1.
                        if (apn.indexOf("3g") >= 0) {
                            return 1;
                        } else {
                            return 2;
                        }
                    } else {
                        return 2;
                    }
                } else {
                    return 0;
                }
            }
        }

        return 0;
    }

    /**
     * Returns null for an empty URL, for the literal text "null" in any case, when any exception
     * is caught, or when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedInputStream bufferInputStream = null;
        URLConnection urlConnection = null;
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null")) {
            try {
                final URL aURL = new URL(url);
                urlConnection = aURL.openConnection();
                // Allows 10 seconds to connect and 60 seconds to read before a
                // SocketTimeoutException ends the download.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(60000);

                in = urlConnection.getInputStream();
                bufferInputStream = new BufferedInputStream(in);
                bitmap = BitmapFactory.decodeStream(bufferInputStream);
                bufferInputStream.close();
                in.close();
            } catch (MalformedURLException e) {
                Log.w("Utils", "Fail to parse url: " + url + " - "
                        + e.getMessage());
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                Log.w("Utils", "Timeout: " + e.getMessage());
            } catch (IOException e) {
                Log.w("Utils", "Fail to read image: " + url + " - "
                        + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Log.w("Utils", e.getMessage());
            }
        }

        return bitmap;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns the digest as
     * lowercase hex, two digits per byte. It returns an empty string when the MD5 algorithm is
     * unavailable.
     */
    public static String md5(String msg) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(msg.getBytes());
            byte[] mess = md.digest();

            StringBuilder sb = new StringBuilder();

            for (byte m : mess) {
                // Masking with 0xFF stops a negative byte from sign-extending: byte -1 gives "ff",
                // not "ffffffff".
                String hex = Integer.toHexString(0xFF & m);
                // Single-digit values are zero-padded so the result is always 32 characters, for
                // example byte 0x0A becomes "0a".
                if (1 == hex.length()) {
                    sb.append('0').append(hex).append("");
                } else {
                    sb.append(hex).append("");
                }
            }

            ret = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.w("Utils", e.getMessage());
        }

        return ret;
    }

    public static String floatToString(float val) {
        // Keeps a fractional part only when it exceeds 0.01: 3.5 gives "3.5", while 3.005 gives
        // "3".
        if (val - (int) val > 0.01f) {
            return Float.valueOf(val).toString();
        } else {
            return Integer.valueOf((int) val).toString();
        }
    }

    /**
     * Parses the text between "(" and ")": the milliseconds, then an optional "+" or "-" hhmm
     * offset. Without an offset the value is read as if written at +0800. An empty input returns
     * the current time.
     */
    public static long parseMsDateToMillis(String dateString) {
        if (!TextUtils.isEmpty(dateString)) {
            // Without a "(" the start index is -1 + 1 = 0, so reading begins at the first
            // character; without a ")" the end index is -1 and substring throws
            // StringIndexOutOfBoundsException.
            dateString = dateString.substring(dateString.indexOf("(") + 1,
                    dateString.indexOf(")"));
            if (!TextUtils.isEmpty(dateString)) {
                // A sign at index 0 is the sign of the milliseconds rather than an offset. "-1000"
                // gives idx 0, so "+0800" is appended and the value is read as -1000 with no
                // shift.
                int idx = Math.max(dateString.lastIndexOf("+"), dateString.lastIndexOf("-"));
                if (idx <= 0) {
                    idx = dateString.length();
                    dateString += "+0800";
                }
                String timeZoneString = dateString.substring(idx);
                // Shifts the value as if it were written at +0800. The difference in minutes
                // times 60000 gives milliseconds. For "1000+0900", 480 - 540 = -60, which is
                // -3600000 ms, so the result is 3601000.
                long timeZoneOffset = Long
                        .valueOf(timeZoneString);
                // hhmm becomes minutes as hh*60 + mm. Java division and remainder keep the sign,
                // so "-0530" gives -5*60 + -30 = -330, and 480 - (-330) = 810.
                timeZoneOffset = 480 - (timeZoneOffset / 100 * 60 + timeZoneOffset % 100);
                long realTimeZoneOffset = (timeZoneOffset * (60 * 1000));

                return Long
                        .valueOf(dateString.substring(0, idx))
                        - realTimeZoneOffset;
            }
        }

        return System.currentTimeMillis();
    }

    /**
     * Writes the milliseconds unchanged and labels them +0800. For 1000 the result is
     * \/Date(1000+0800)\/, and parseMsDateToMillis turns that back into 1000 because a +0800
     * offset shifts by zero.
     */
    public static String toMsDateString(long timeMs) {
        StringBuffer sb = new StringBuffer();
        sb.append("\\/").append("Date").append("(").append(timeMs)
                .append("+0800)\\/");
        return sb.toString();
    }


    /**
     * Defaults to the compressed branch; use the two-argument form for plain text.
     */
    public static String readText(InputStream ins) {
        return readText(ins, true);
    }

    public static String readText(InputStream ins, boolean isCompressed) {
        String ret = "";

        if (isCompressed) {
            CompressedTextReader compressedReader = new CompressedTextReader(ins);
            try {
                // If CompressedTextReader throws IOException, the method logs it and returns an
                // empty string.
                ret = compressedReader.readText().toString();
            } catch (IOException e) {
                Log.w("Utils", "Fail to lszz uncompress!!!");
                e.printStackTrace();
            }
        } else {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(ins));
            StringBuilder sb = new StringBuilder();
            String temp = "";
            try {
                // readLine drops the line terminators, so the lines are joined with no separator.
                while ((temp = reader.readLine()) != null) {
                    sb.append(temp);
                }
            } catch (IOException e) {
                Log.w("Utils", "Fail to read stream: " + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    ins.close();
                } catch (IOException e) {
                    Log.w("Utils", "Fail to read stream: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * Builds yyyy-MM-dd from the deprecated Date getters: getYear counts from 1900 and getMonth
     * from 0, so month index 2 is written as "03". The fields come out in the default time zone.
     */
    public static String formatDate(Date date) {
        StringBuilder sb = new StringBuilder();
        sb.append(date.getYear() + 1900);
        sb.append('-');

        int month = date.getMonth() + 1;

        if (month < 10) {
            sb.append('0');
        }
        sb.append(month);
        sb.append('-');

        int day = date.getDate();
        if (day < 10) {
            sb.append('0');
        }
        sb.append(day);

        return sb.toString();
    }

    /**
     * A null value is written as the bare word null. Anything else is written between double
     * quotes, with quotes, backslashes and control characters escaped.
     */
    public static void appendJsonString(StringBuilder sb, String val) {
        if (null == val) {
            sb.append("null");
        } else {
            sb.append("\"");
            for (char c : val.toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append("\"");
        }
    }

    public static void appendJsonBoolean(StringBuilder sb, boolean val) {
        sb.append(Boolean.valueOf(val).toString());
    }

    /**
     * Returns true only for the MEDIA_MOUNTED state, so storage mounted read-only counts as not
     * mounted.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Compares each code case-insensitively against the literals, so a null or unknown status
     * returns an empty string instead of throwing. Two-character codes such as "B1" need an exact
     * match and do not match "B".
     */
    public static String getStatusText(Context context, String status) {
        String ret = "";
        if ("F".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_checked_in);
        } else if ("C".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_checked_out);
        } else if ("H".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_changed);
        } else if ("E".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_canceled);
        } else if ("O".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_fully_booking);
        } else if ("G".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_price_changed);
        } else if ("W".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_virtual);
        } else if ("Z".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_changing_hotel);
        } else if ("I".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_big_order);
        } else if ("P".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_no_price);
        } else if ("R".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_prepaid);
        } else if ("U".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_specially_fully_booking);
        } else if ("T".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_planning);
        } else if ("B1".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_booked_no_found);
        } else if ("B2".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_to_be_found);
        } else if ("B3".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_to_be_determined);
        } else if ("J".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_hotel_confirm);
        } else if ("V".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_audited);
        } else if ("S".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_special);
        } else if ("M".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_malicious);
        } else if ("N".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_new_orders);
        } else if ("A".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_confirmed);
        } else if ("D".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_deleted);
        } else if ("B".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_no_show);
        } else if ("Submit".equalsIgnoreCase(status)) {
            ret = context.getString(R.string.status_submitted);
        }

        return ret;
    }

    /**
     * Reads the whole stream as text lines joined without separators, so "a\nb" becomes "ab". The
     * stream is closed in every case, and on a read error the text read so far is returned.
     */
    public static String readLines(InputStream ins) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
        StringBuilder sb = new StringBuilder();
        String temp = "";
        try {
            while ((temp = reader.readLine()) != null) {
                sb.append(temp);
            }
        } catch (IOException e) {
            Log.w("Utils", "Fail to read stream: " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                ins.close();
            } catch (IOException e) {
                Log.w("Utils", "Fail to read stream: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then returns all bytes. It
     * returns null if an IOException occurs, and the finally block closes the original stream
     * either way.
     */
    public static byte[] readBytes(InputStream ins) {
        BufferedInputStream bis = new BufferedInputStream(ins);

        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];

            int len = 0;
            while ((len = bis.read(buffer)) > 0) {
                byteBuffer.write(buffer, 0, len);
            }
            bis.close();
            return byteBuffer.toByteArray();
        } catch (IOException e) {
            Log.w("Utils", "Fail to read stream: " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                ins.close();
            } catch (IOException e) {
                Log.w("Utils", "Fail to read stream: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return null;
    }

}
