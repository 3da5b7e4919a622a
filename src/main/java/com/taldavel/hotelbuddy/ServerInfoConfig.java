/*
 * Holds the data for one exchange with the server. addRequestParams fills a name/value list for
 * the request, and parseResponse copies fields from the JSON reply into the public fields. The
 * constructor seeds versionName with the client's version, and addRequestParams sends whatever
 * versionName holds when it runs. Most fields stay as they were when their key is missing or null,
 * so repeated parses keep earlier values. tip is required and account falls back to a default. On
 * a JSON or date error parseResponse returns false, and fields set before the failing key stay
 * changed.
 */
package com.taldavel.hotelbuddy;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器信息配置，负责生成请求参数和解析服务器响应结果。
 */
public final class ServerInfoConfig {

	/**
	 * Reassigned from the LocalConfig singleton on each addRequestParams call.
	 */
	private LocalConfig deviceInfo;

	// 服务器数据配置
	public boolean hasError;
	public String errorMessage;
	public String versionName;
	public int versionCode;
	public String phoneNumber;
	public String tip;
	public String apkUrl;
	public String apkName;
	public String hotelUrl;
	public String account;
	public String extendWord;
	public long publicDate;
	public String versionInfo;

	/**
	 * versionCode starts at 1 and hasError at false. A reply without those keys leaves these
	 * values in place.
	 */
	public ServerInfoConfig(String currentVersion) {
		versionName = currentVersion;
		hasError = false;
		versionCode = 1;
	}

	public final boolean parseResponse(String response) {
		try {
			JSONObject root = new JSONObject(response);
			// 错误码：0-无错误信息；！ 0-错误信息
			if (root.has("iserror")) {
				// Any nonzero iserror counts as an error; for example 2 sets hasError to true.
				// Without the key, hasError keeps its previous value.
				hasError = root.getInt("iserror") != 0;
			}
			// errorMessage is read only when an error is flagged, so it may still hold text from
			// an earlier reply.
			if (hasError && root.has("errormessage")) {
				errorMessage = root.getString("errormessage");
			}
			if (!root.isNull("phonenum")) {	// 服务电话
				phoneNumber = root.getString("phonenum");
			}
			// tip is read without a presence check. A missing tip throws JSONException and the
			// method returns false, after the fields above are already updated.
			tip = root.getString("tip");	// 提示信息
			if (!root.isNull("hotelurl")) {
				hotelUrl = root.getString("hotelurl");
			}
			// isNull is true both for a missing key and for JSON null, so either case selects the
			// default account.
			if (!root.isNull("account")) {
				account = root.getString("account");
			} else {
				// default account
				account = "ewandroid";
			}
			if (!root.isNull("versioncode")) {
				versionCode = root.getInt("versioncode");
			}
			if (!root.isNull("versionname")) {
				versionName = root.getString("versionname");
			}
			if (!root.isNull("publicdate")) {	// yyyy-MM-dd HH:mm:ss
				String dateStr = root.getString("publicdate");
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// A string that does not fit the pattern throws ParseException, which is caught
				// below. The result is epoch milliseconds, read in the device's default time zone.
				publicDate = dateFormat.parse(dateStr).getTime();
			}
			if (!root.isNull("versioninfo")) {
				versionInfo = root.getString("versioninfo");
			}
			if (!root.isNull("apkname")) {
				apkName = root.getString("apkname");
			}
			if (!root.isNull("apkurl")) {
				apkUrl = root.getString("apkurl");
			}
			// extendword is guarded with has rather than isNull, unlike the optional keys above.
			if (root.has("extendword")) {
				extendWord = root.getString("extendword");
			}
		} catch (JSONException e) {
			// An exception will be thrown if the string is invalid json.
			Log.w("ServerInfoConfig",
					"Fail to parse json object: " + e.getLocalizedMessage()
							+ " - " + response);
			e.printStackTrace();
			return false;
		} catch (ParseException e) {
			Log.w("ServerInfoConfig", "Fail to parse public date!");
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Appends nine parameters in a fixed order to a raw-typed list and returns true on every path
	 * that completes.
	 */
	public final boolean addRequestParams(ArrayList params) {
		deviceInfo = LocalConfig.getInstance();

		params.add(new BasicNameValuePair("action", "GetActiveInfo"));

		final String skey = deviceInfo.getSignature();
		// 参数校验码
		params.add(new BasicNameValuePair("skey", skey));

		// 活动名称
		String activeName = deviceInfo.getSetting("soft_active");
		// A value with any non-digit character, for example "a1", is replaced by "0".
		if (!TextUtils.isDigitsOnly(activeName)) {
			activeName = "0";
		}
		params.add(new BasicNameValuePair("reqtype", activeName));

		// imei号码
		final String deviceId = deviceInfo.getDeviceId();
		params.add(new BasicNameValuePair("imeicode", deviceId));

		// 设备厂商-型号
		final String mobileType = Build.MANUFACTURER + "-" + Build.MODEL;
		params.add(new BasicNameValuePair("mobiletype", mobileType));

		// 用户手机号码
		final String mobileCode = deviceInfo.getPhoneNumber();
		params.add(new BasicNameValuePair("mobilecode", mobileCode));

		// 通道ID
		final String channelId = "100030";
		params.add(new BasicNameValuePair("channelid", channelId));

		// 上次客户端最后更新数据时间
		String lastUpdate = deviceInfo.getSetting("update_time");
		// An empty setting, or the literal text "null" in any letter case, is sent as "0".
		if (TextUtils.isEmpty(lastUpdate) || "null".equalsIgnoreCase(lastUpdate)) {
			lastUpdate = "0";
		}
		params.add(new BasicNameValuePair("updatetime", lastUpdate));

		// This is the constructor's version, or the server's versionname if a parseResponse before
		// this call replaced it.
		final String version = versionName;
		params.add(new BasicNameValuePair("version", version));
		return true;
	}
}
