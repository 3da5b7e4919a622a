/*
 * Finds the device position from the serving cell on a background thread: it reads the operator
 * code and cell ids, posts them as a JSON request over HTTP and parses the reply. A reply with a
 * location stores latitude, longitude, lastFixTime and status 0 in the shared LocalConfig. If no
 * city is known yet, it then fills the city names by prefix match in the cities provider or
 * through queryCityByCoordinates. Each caught failure leaves its own code in locationStatus for
 * getLocationStatus to report.
 */
package com.taldavel.hotelbuddy;

import android.content.Context;
import android.database.Cursor;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import com.taldavel.hotelbuddy.utils.CitiesColumns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CellLocationThread extends Thread {

	final LocalConfig config;

	CellLocationThread(LocalConfig config) {
		super();
		this.config = config;
	}

	@Override
	public final void run() {
		try {
			// -1 holds until one of the outcomes below writes its code.
			config.locationStatus = -1;

			String operatorString = config.cellTelephonyManager
					.getNetworkOperator();

			if (!TextUtils.isEmpty(operatorString)) {
				// The first three digits are the country code and the rest (two or three digits) the
				// network code; a shorter operator string ends with status 6.
				int mcc = Integer.valueOf(operatorString.substring(0, 3));
				// Example: operator "46001" gives mcc 460 and mnc 1, and "310260" gives 310 and
				// 260.
				int mnc = Integer.valueOf(operatorString.substring(3));
				int cid, lac;
				String type;
				if (config.cellTelephonyManager.getCellLocation() instanceof CdmaCellLocation) {
					CdmaCellLocation location = (CdmaCellLocation) config.cellTelephonyManager
							.getCellLocation();
					if (location == null) {
						config.locationStatus = 2;
						return;
					}
					// For CDMA the base station id and network id fill the same cell_id and
					// location_area_code fields that GSM fills with cid and lac.
					cid = location.getBaseStationId();
					lac = location.getNetworkId();
					type = "cdma";
				} else {
					GsmCellLocation location = (GsmCellLocation) config.cellTelephonyManager
							.getCellLocation();
					cid = location.getCid();
					lac = location.getLac();
					type = "gsm";
				}

				JSONObject holder = new JSONObject();
				holder.put("version", "1.1.0");
				holder.put("host", "maps.google.com");
				holder.put("home_mobile_country_code", mcc);
				holder.put("home_mobile_network_code", mnc);
				holder.put("radio_type", type);

				// Only country code 460 asks for zh_CN addresses, so "46001" gets zh_CN and
				// "310260" gets en_US.
				if (460 == mcc) {
					holder.put("address_language", "zh_CN");
				} else {
					holder.put("address_language", "en_US");
				}

				holder.put("request_address", true);
				JSONArray array = new JSONArray();
				JSONObject data = new JSONObject();
				data.put("cell_id", cid);
				data.put("location_area_code", lac);
				data.put("mobile_country_code", mcc);
				data.put("mobile_network_code", mnc);
				array.put(data);
				holder.put("cell_towers", array);

				DefaultHttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost("http://www.google.com/loc/json");
				post.setEntity(new StringEntity(holder.toString()));
				// Connect timeout is 10 s and read timeout 30 s; a timeout surfaces as an
				// IOException and ends with status 5.
				client.getParams()
						.setParameter("http.connection.timeout", Integer.valueOf(10000));
				client.getParams()
						.setParameter("http.socket.timeout", Integer.valueOf(30000));
				HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                
				BufferedReader bufReader = new BufferedReader(new InputStreamReader(
						entity.getContent()));
				StringBuffer sb = new StringBuffer();
				String tmp = bufReader.readLine();
				while (tmp != null) {
					sb.append(tmp);
					tmp = bufReader.readLine();
				}
				
				try {
					JSONObject json = new JSONObject(sb.toString());
					// A reply without "location" gives status 7 and leaves config unchanged.
					if (json.isNull("location")) {
						config.locationStatus = 7;
					} else {
						JSONObject subJson = json.getJSONObject("location");
						double latitude = subJson.getDouble("latitude");
						double longitude = subJson.getDouble("longitude");

						String cityName = "";
						if (!subJson.isNull("address")) {
							json = subJson.getJSONObject("address");
							// getString throws when the address has no city key, which gives
							// status 7 before any config field changes.
							cityName = json.getString("city");
						}
						// lastFixTime is what getLocationStatus compares against its ten-minute
						// limit.
						config.lastFixTime = System.currentTimeMillis();
						config.locationStatus = 0;
						config.longitude = longitude;
						config.latitude = latitude;

						Context context = config.context;
						if (context == null)
						    context = this.config.context;
						// The city is filled only when none is known yet; without a city name in the
						// reply it is the nearest city by coordinates.
						if (context != null && TextUtils.isEmpty(config.cityName) && cityName.length() == 0) {
							config.queryCityByCoordinates(config.context, latitude, longitude);
						} else if (context != null && TextUtils.isEmpty(config.cityName)) {
							// Drop the trailing character of the returned city name before matching
							cityName = cityName.substring(0, cityName.length() - 1);
							// Either column may match as a prefix, and the first row returned
							// supplies both names.
							Cursor query = context.getContentResolver().query(
									CitiesColumns.CONTENT_URI,
									new String[] {
											"city_name",
											"city_name_en" },
									"city_name like ? OR city_name_en like ?",
									new String[] { cityName + "%", cityName + "%" }, null);
							if (query != null) {
								// With no prefix match, the city falls back to the nearest one by
								// coordinates.
								if (!query.moveToFirst()) {
									query.close();
									config.queryCityByCoordinates(config.context, latitude,
											longitude);
								} else {
									config.cityName = query.getString(0);
									config.cityNameEn = query.getString(1);
									query.close();
								}
							}
						}
					}
				} catch (JSONException e) {
					// Status 7 covers both an unparseable reply and a reply without a location.
					config.locationStatus = 7;
					Log.w("LocalConfig",
							"Fail to parse JSONString: " + e.getLocalizedMessage());
					e.printStackTrace();
				} catch (Exception e) {
					// Status 8 can come after the coordinates and status 0 were stored, for
					// example when the city lookup fails; the coordinates then stay.
					config.locationStatus = 8;
					Log.w("LocalConfig", e.getMessage());
					e.printStackTrace();
				}
			} else {
				Log.w("LocalConfig", "network operator is null");
				config.locationStatus = 1;
			}
		} catch (IllegalStateException e) {
			config.locationStatus = 3;
			Log.w("LocalConfig", "IllegalStateException: " + e.getMessage());
		} catch (ClientProtocolException e) {
			// ClientProtocolException is an IOException, so it must be caught before the
			// IOException clause to keep code 4.
			config.locationStatus = 4;
			Log.w("LocalConfig", "ClientProtocolException: " + e.getMessage());
		} catch (IOException e) {
			config.locationStatus = 5;
			Log.w("LocalConfig", "IOException: " + e.getMessage());
		} catch (Exception e) {
			// Status 6 also covers a malformed operator string and a cell location that is neither
			// CDMA nor GSM.
			config.locationStatus = 6;
			Log.w("LocalConfig", "getGearLocation(): " + e.getMessage());
		}
	}
}
