/*
 * Single shared holder, reached through getInstance, for device identity, stored settings and the
 * current location and city. init must run first: it reads telephony values with fallbacks, builds
 * the signature and loads the settings rows into the map used by getSetting, saveSetting and
 * getUpdateTime. Positions arrive through requestLocation, which uses a fresh last-known fix or
 * else registers the GPS and network listeners. CellLocationThread also supplies positions,
 * writing coordinates, status and city names directly. queryCityByCoordinates turns a position
 * into the nearest row of the cities provider.
 */
package com.taldavel.hotelbuddy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.taldavel.hotelbuddy.utils.CitiesColumns;
import com.taldavel.hotelbuddy.utils.CommonUtils;
import com.taldavel.hotelbuddy.utils.LocalSettingsColumns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class LocalConfig {

	private static LocalConfig instance = null;

	/**
	 * Set only by init; queryCityByCoordinates prefers it over the Context passed in, and
	 * CellLocationThread reads it.
	 */
	Context context;

	private boolean initialized = false;
	/**
	 * locationKnown and lastQueryTime are set by queryCityByCoordinates and read by
	 * isLocationFresh.
	 */
	private boolean locationKnown = false;
	private long lastQueryTime;
	/**
	 * The query pair is the point of the last city lookup; the cached pair holds the coordinates
	 * loadCityCoordinates read for a named city.
	 */
	private double queryLongitude = 0, queryLatitude = 0, cachedLongitude,
			cachedLatitude;
	TelephonyManager cellTelephonyManager;
	private HashMap settings;
	private String signature;
	private boolean locationUpdatesRequested;
	private TelephonyManager telephonyManager;
	private String deviceId;
	private String subscriberId;
	private String deviceSoftwareVersion;
	private String line1Number;
	private int phoneType;
	private String simOperator;
	private String simSerialNumber;
	private String networkOperator;
	private String networkOperatorName;
	private SimpleDateFormat dateFormat;
	private String hotelUrl;
	private String hotelAccount;

	/**
	 * Written by CellLocationThread together with latitude, longitude and lastFixTime, and read
	 * through getLocationStatus.
	 */
	int locationStatus = -1;
	double latitude = 0, longitude = 0;
	long lastFixTime;
	private double latitudeBuffer = 0, longitudeBuffer = 0;

	/**
	 * Both names are replaced together by each successful city lookup, and getCityName picks one
	 * by locale.
	 */
	String cityName = null, cityNameEn = null;
	LocationManager locationManager = null;
	/**
	 * Created once with the instance, so the removeUpdates calls in stopLocationUpdates and in the
	 * listeners refer to the same objects requestLocation registered.
	 */
	LocationListener gpsListener = new GpsLocationListener(this),
			networkListener = new NetworkLocationListener(this);
	
    private LocalConfig() {
	}

	public static LocalConfig getInstance() {
		if (instance == null) {
			instance = new LocalConfig();
		}

		return instance;
	}

	final void queryCityByCoordinates(Context context, double latitude,
			double longitude) {
		if (this.context == null && context == null)
			return;

		// The lookup point and time are recorded even if no city row is found; the names change
		// only when a row comes back.
		lastQueryTime = System.currentTimeMillis();
		locationKnown = true;
		queryLatitude = latitude;
		queryLongitude = longitude;

		// Example: latitude 39.9 and longitude 116.4 are compared with about 3990000 and 11640000,
		// and the row with the smallest sum of absolute differences wins; null coordinates count
		// as 0.
		ContentResolver contentResolver = (this.context != null) ? this.context
				.getContentResolver() : context.getContentResolver();
		// Nearest city; stored coordinates are degrees scaled by 100000
		Cursor cursor = contentResolver.query(
				CitiesColumns.CONTENT_URI, new String[] {
						"city_name",
						"city_name_en",
						"abs(ifnull(longtitude, 0) - "
								+ (longitude * 100000.0)
								+ ") + abs(ifnull(latitude, 0) - "
								+ (latitude * 100000.0) + ") AS distance" },
				null, null,
				"distance ASC LIMIT 1");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				cityName = cursor.getString(0);
				cityNameEn = cursor.getString(1);
			}
			cursor.close();
		}
	}

	private boolean loadSettings() {
		if (settings != null) {
			return true;
		}

		locationUpdatesRequested = false;
		// The map exists before the query, so after a null cursor it stays empty and every later
		// call returns true without querying again.
		settings = new HashMap();
		Cursor cursor = context.getContentResolver().query(
				LocalSettingsColumns.CONTENT_URI,
				LocalSettingsColumns.PROJECTION, null, null, null);
		if (cursor == null) {
			return false;
		}

		if (cursor.moveToFirst()) {
			int colKey = cursor
					.getColumnIndex("key");
			int colValue = cursor
					.getColumnIndex("value");
			String key, value;
			do {
				key = cursor.getString(colKey);
				value = cursor.getString(colValue);
				if ("hotel_url"
						.equals(key)) {
					hotelUrl = value;
				} else if ("hotel_account"
						.equals(key)) {
					hotelAccount = value;
				}

				// hotel_url and hotel_account are also copied to fields; when a key repeats, the
				// last row wins.
				settings.put(key, value);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return true;
	}

	/**
	 * Gives "0" only before settings are loaded; after that, a key without a row gives null.
	 */
	public final String getSetting(String key) {
		return settings == null ? "0" : (String) settings.get(key);
	}

	public final void init(Context context) {
		// Only the first call counts, so the first Context is kept for the life of the instance.
		if (initialized) {
			return;
		}

		initialized = true;
		this.context = context;
		locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		cellTelephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		telephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		if (TextUtils.isEmpty(deviceId))
			deviceId = "AndroidDeviceID";

		subscriberId = telephonyManager.getSubscriberId();
		if (TextUtils.isEmpty(subscriberId))
			subscriberId = "MSI";

		deviceSoftwareVersion = telephonyManager.getDeviceSoftwareVersion();
		line1Number = telephonyManager.getLine1Number();

		// The phone number falls back to the SIM serial and then to a fixed digit string, so it is
		// never empty after init.
		if (TextUtils.isEmpty(line1Number))
			line1Number = telephonyManager.getSimSerialNumber();

		if (TextUtils.isEmpty(line1Number))
			line1Number = "00000000000";

		phoneType = telephonyManager.getPhoneType();
		simOperator = telephonyManager.getSimOperator();
		simSerialNumber = telephonyManager.getSimSerialNumber();
		if (TextUtils.isEmpty(simSerialNumber))
			simSerialNumber = "123456789012345";

		networkOperator = telephonyManager.getNetworkOperator();
		networkOperatorName = telephonyManager.getNetworkOperatorName();

		// The signature depends only on deviceId, fallback value included, combined with a fixed
		// prefix and passed to CommonUtils.md5.
		signature = CommonUtils.md5("YOUR_SIGNATURE_SALT+" + deviceId);

		loadSettings();
	}

	/**
	 * Takes longitude before latitude, the reverse of queryCityByCoordinates.
	 */
	public final void updateCityFromCoordinates(Context context,
			double longitude, double latitude) {
		queryCityByCoordinates(context, latitude, longitude);
	}

	public final boolean loadCityCoordinates(Context context,
			final String cityName) {
		// If requestLocation finds a fresh fix, this returns true without reading the city, and
		// requestLocation may register listeners as a side effect. Otherwise the name is matched
		// exactly in the column for the locale, through init's Context rather than the argument,
		// and false means no row was found.
		if (!requestLocation(context)) {
			String cityColumn = isChineseLocale() ? "city_name"
					: "city_name_en";
			String where = cityColumn + " = ?";
			Cursor cursor = this.context
					.getContentResolver()
					.query(CitiesColumns.CONTENT_URI,
							new String[] {
									"longtitude",
									"latitude" },
							where, new String[] { cityName }, null);
			if (cursor == null)
				return false;

			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}

			String value;
			if (cursor.getCount() > 0) {
				value = cursor.getString(0);
				if (!TextUtils.isEmpty(value)) {
					// Stored values are scaled by 100000, so "11640000" gives 116.4; an empty
					// column keeps the previous cached value.
					cachedLongitude = Integer.valueOf(value)
							.intValue() / 100000.0;
				}

				value = cursor.getString(1);
				if (!TextUtils.isEmpty(value)) {
					cachedLatitude = Integer.valueOf(value)
							.intValue() / 100000.0;
				}
			}
			cursor.close();
		}
		return true;
	}

	public final boolean saveSetting(String key, String value) {
		boolean result = true;
		ContentValues cv = new ContentValues();
		cv.put("value", value);

		// Only an existing row is updated: a key with no row, or one matching more than one row,
		// returns false and leaves the map as it was.
		if (1 == this.context.getContentResolver().update(
				LocalSettingsColumns.CONTENT_URI, cv,
				"key = ?", new String[] { key })) {
			settings.put(key, value);
		} else {
			result = false;
		}

		return result;
	}

	public final boolean isLocationFresh(boolean strict) {
		// Non-strict asks only whether any lookup ever ran; strict also needs that lookup to be
		// less than 600000 ms (ten minutes) old.
		if (!locationKnown)
			return false;

		if (!strict)
			return true;

		return System.currentTimeMillis() - lastQueryTime < 600000L;
	}

	public final String getSignature() {
		return signature;
	}

	public final boolean requestLocation(Context context) {
		if (locationManager == null)
			return false;

		// Tries GPS, then network, then the best enabled coarse low-power provider; the first
		// last-known fix at most 600000 ms old starts a city lookup and returns true.
		long currentTime = System.currentTimeMillis();
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Location lastFix = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastFix != null
					&& currentTime - lastFix.getTime() <= 600000L) {
				queryCityByCoordinates(context, lastFix.getLatitude(),
						lastFix.getLongitude());
				return true;
			}
		}

		if (locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			Location lastFix = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (lastFix != null
					&& currentTime - lastFix.getTime() <= 600000L) {
				queryCityByCoordinates(context, lastFix.getLatitude(),
						lastFix.getLongitude());
				return true;
			}
		}

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setSpeedRequired(false);
		String provider = locationManager.getBestProvider(criteria, true);
		if (provider != null) {
			Log.w("LocalConfig", "Local provider: " + provider);
			Location lastFix = locationManager.getLastKnownLocation(provider);
			if (lastFix != null
					&& currentTime - lastFix.getTime() <= 600000L) {
				queryCityByCoordinates(context, lastFix.getLatitude(),
						lastFix.getLongitude());
				return true;
			}
		}

		// The flag stays set until stopLocationUpdates, so listeners are registered once. Both use
		// 400 ms and zero distance.
		if (!locationUpdatesRequested) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					400L, 0, gpsListener);
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 400L, 0.0f,
					networkListener);
			locationUpdatesRequested = true;
		}
		// false means there is no fresh fix yet; a city may still be filled later by the
		// registered listeners.
		return false;
	}

	public final Date getUpdateTime() {
		// Starts at time 0, which is returned when nothing is stored or the stored text fails to
		// parse; settings must already be loaded.
		Date lastUpdateTime = new Date();
		lastUpdateTime.setTime(0);
		String dateStr = (String) settings
				.get("check_update_time");
		if (dateStr != null) {
			try {
				lastUpdateTime = dateFormat.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
				Log.w("LocalConfig", "Fail to parse date: " + dateStr);
			}
		}
		return lastUpdateTime;
	}

	public final boolean markUpdateChecked() {
		Date now = new Date();
		// Uses the same yyyy-MM-dd HH:mm:ss format that getUpdateTime parses, and the save
		// succeeds only if a check_update_time row already exists.
		String dateString = dateFormat.format(now);
		if (saveSetting(
				"check_update_time",
				dateString)) {
			settings.put(
					"check_update_time",
					dateString);
		}
		return false;
	}

	public final String getHotelUrl() {
		// An empty or missing hotel_url setting falls back to a built-in URL.
		return TextUtils.isEmpty(hotelUrl) ? "http://mobile-api2011.elong.com/jsonservice/hotel.aspx" : hotelUrl;
	}

	public final String getHotelAccount() {
		return TextUtils.isEmpty(hotelAccount) ? "YOUR_HOTEL_ACCOUNT"
				: hotelAccount;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final String getPhoneNumber() {
		return line1Number;
	}

	// Error code if the last cell lookup failed, 100 if its fix is stale
	public final int getLocationStatus() {
		// Example: status 0 with lastFixTime 660000 ms ago gives 100, while 300000 ms ago gives 0.
		return locationStatus != 0 ? locationStatus
				: System.currentTimeMillis() - lastFixTime < 600000L ? 0 : 100;
	}

	public final double getCachedLongitude() {
		return cachedLongitude;
	}

	public final double getCachedLatitude() {
		return cachedLatitude;
	}

	/**
	 * Runs only when listeners were registered, and clears locationUpdatesRequested, so that the next
	 * requestLocation registers them again.
	 */
	public final void stopLocationUpdates() {
		if (locationUpdatesRequested && locationManager != null) {
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
			locationUpdatesRequested = false;
		}
	}

	public final double getQueryLongitude() {
		return queryLongitude;
	}

	public final double getQueryLatitude() {
		return queryLatitude;
	}

	public final double getLongitude() {
		return longitude;	
	}

	public final double getLatitude() {
		return latitude;
	}

	public final String getCityName() {
		// The name in the app's language, as loadCityCoordinates and the city_local lookups expect.
		return isChineseLocale() ? cityName : cityNameEn;
	}


	public final boolean isChineseLocale() {
		// Needs init's Context; zh with any country but CN, such as zh_TW, gives false and so
		// English city names.
		Locale lang = context.getResources().getConfiguration().locale;
		return "zh".equals(lang.getLanguage()) && "CN".equals(lang.getCountry());
	}
}
