/*
 * Runs a hotel search screen with three pages: a nearby map query, a city query and an order
 * history, keyed 0, 1 and 2 in pageViews and swapped by viewSwitcher through switchTab. onCreate
 * inflates each page, wires listener objects that call back into the static helpers (selectTab,
 * submitQuery, submitMapQuery, openOrderDetail and others), and finishes with switchTab(0). A
 * network type of 0 from CommonUtils.getNetworkType means no connection and disables both submit
 * buttons. checkCitiesUpdate shows a wait dialog and starts a thread; requestVersionCheck fills
 * serverInfo and errorMessage, and saveServerInfo stores them and opens dialog 4 when the server
 * version is newer. Dialogs are numbered 1 (check-in date), 2 (city), 4 (update) and 5 (location
 * type).
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavel.hotelbuddy.baidumap.HotelMapActivity;
import com.taldavel.hotelbuddy.dialog.CalendarDialog;
import com.taldavel.hotelbuddy.dialog.CitySelectDialog;
import com.taldavel.hotelbuddy.dialog.CitySelectListener;
import com.taldavel.hotelbuddy.dialog.DateSelectListener;
import com.taldavel.hotelbuddy.dialog.LocationCallback;
import com.taldavel.hotelbuddy.dialog.LocationTypeDialog;
import com.taldavel.hotelbuddy.dialog.UpdateDialog;
import com.taldavel.hotelbuddy.dialog.UpdateDialogListener;
import com.taldavel.hotelbuddy.dialog.WaitDialog;
import com.taldavel.hotelbuddy.utils.CommonUtils;
import com.taldavel.hotelbuddy.utils.OrderListContract;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HotelQueryActivity extends Activity implements UpdateDialogListener, DateSelectListener, 
		CitySelectListener, LocationCallback {
	private static final String TAG = "HotelQueryActivity";

	/**
	 * Window in milliseconds for the double back press: a second press within 3000 ms of the exit
	 * tip lets the default back handling run.
	 */
	private static final int TOAST_DURATION = 3000;

	/**
	 * Night-count fields of the city page and the map page, read through stayDays and changed by
	 * the add and minus listeners.
	 */
	TextView stayDayText, mapStayDayText;
	/**
	 * A null areaName means no area filter. An empty cityName on the city tab makes switchTab fill
	 * it from the stored settings.
	 */
	String areaName, cityName;
	/**
	 * Check-in dates of the city page and the map page. onDateSelected writes one of them
	 * according to currentTab, and onResume resets both to now.
	 */
	Date queryCheckinDate, mapCheckinDate;
	private Button nearbyQueryButton, normalQueryButton, ordersButton,
			gpsButton, telButton;
	Button mapSubmitButton, querySubmitButton;
	Handler handler = new HotelQueryMessageHandler(this);
	private View ordersView;
	private View nearbyQueryView;
	private View cityQueryView;
	private Calendar today;
	// adapter for the history orders list
	private OrderDetailAdapter ordersAdapter;
	// order ids in list order, used to open the order details
	ArrayList<String> orderIds;

	private long lastBackPressTime;
	private LayoutInflater inflater;
	// mapping from page index to the corresponding UI view
	private HashMap<Integer, View> pageViews;

	/**
	 * Starts at -1 so the first switchTab(0) passes its tabId != currentTab check. Values 0 to 2
	 * match the pageViews keys.
	 */
	int currentTab = -1;

	/**
	 * The three dialog fields are set in onCreateDialog and kept so the selection and accept
	 * callbacks can dismiss them.
	 */
	private CalendarDialog datePickerDialog = null;
	private Dialog citySelectDialog;
	private Dialog updateDialog;
	private View unusedView;
	private TextView checkinDateText;
	private TextView mapCheckinDateText;
	private TextView advanceCondText;
	/**
	 * Created once in onCreate and reused by showToast, so a new message replaces the visible one
	 * rather than queueing behind it.
	 */
	private Toast toast;
	// color to be restored when switch tab
	private int tabSelectedColor;
	private int tabNormalColor;

	TextView noNetworkWarning;

	boolean waitingForCheck;

	WaitDialog waitDialog;

	/**
	 * Set by requestVersionCheck. onQueryFailed shows it, or a generic network message when it is
	 * empty.
	 */
	String errorMessage;

	EditText addressInput;
	
	LocalConfig appSettings;

	ServerInfoConfig serverInfo;
	private LinearLayout localeLayout;
	private HotelDetailViewSwitcher viewSwitcher;

	/**
	 * Registered in onResume and unregistered in onPause. The two calls must stay paired, because
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private BroadcastReceiver connectivityReceiver = new HotelQueryConnectivityReceiver(this);

	/**
	 * Falls back to a fresh Toast only while the shared toast is still null, which is before
	 * onCreate runs. Otherwise it cancels the visible toast and reuses it with the new text.
	 */
	final void showToast(String msg) {
		if (null == toast) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		} else {
			if (null != toast.getView()) {
				toast.cancel();
			}
			toast.setText(msg);
			toast.show();
		}
	}

	/**
	 * Does nothing for the tab already shown. With no network, both submit buttons are disabled,
	 * the locale row is hidden, and the warning shows on every tab but orders. With a network on
	 * the city tab and no city yet, a stale location with a nonzero status leaves the field empty
	 * with a hint. Otherwise the stored city is filled in and submit is enabled.
	 */
	private void switchTab(int tabId) {
		if (tabId != currentTab) {

			currentTab = tabId;

			nearbyQueryButton.setTextColor((0 == tabId ? tabSelectedColor
					: tabNormalColor));
			normalQueryButton.setTextColor((1 == tabId ? tabSelectedColor
					: tabNormalColor));
			ordersButton.setTextColor((2 == tabId ? tabSelectedColor
					: tabNormalColor));

			int networkType = CommonUtils.getNetworkType(this);
			boolean networkConnected = (0 != networkType);
			viewSwitcher.showPage(tabId);
			if (!networkConnected) {
				querySubmitButton.setEnabled(false);
				mapSubmitButton.setEnabled(false);
				localeLayout.setVisibility(View.GONE);
				if (2 == currentTab) {
					noNetworkWarning.setVisibility(View.GONE);
				} else {
					noNetworkWarning.setVisibility(View.VISIBLE);
				}
			} else if (1 == tabId && TextUtils.isEmpty(cityName)) {
				// The city is taken from settings unless the location is not fresh and its status
				// is nonzero.
				if (!appSettings.isLocationFresh(false)
						&& appSettings.getLocationStatus() != 0) {
					cityName = "";
					addressInput.setHint(getString(R.string.area_name_hint));
				} else {
					cityName = appSettings.getCityName();
					addressInput.setText(cityName);
					querySubmitButton.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Lets listener objects reach the private switchTab.
	 */
	static void selectTab(HotelQueryActivity activity, int tabId) {
		activity.switchTab(tabId);
	}

	// store the server information returned by the version check
	static void saveServerInfo(HotelQueryActivity activity) {
		if (!TextUtils.isEmpty(activity.serverInfo.hotelUrl)
				&& !activity.serverInfo.hotelUrl.equals(activity.appSettings.getSetting("hotel_url"))) {
			activity.appSettings.saveSetting("hotel_url", activity.serverInfo.hotelUrl);
		}
		if (!TextUtils.isEmpty(activity.serverInfo.account)
				&& !activity.serverInfo.account.equals(activity.appSettings.getSetting("hotel_account"))) {
			activity.appSettings.saveSetting("hotel_account", activity.serverInfo.account);
		}
		if (!TextUtils.isEmpty(activity.serverInfo.phoneNumber)
				&& !activity.serverInfo.phoneNumber.equals(activity.appSettings.getSetting("hot_line"))) {
			activity.appSettings.saveSetting("hot_line", activity.serverInfo.phoneNumber);
		}
		if (!TextUtils.isEmpty(activity.serverInfo.tip)
				&& !activity.serverInfo.tip.equals(activity.appSettings.getSetting("tip_info"))) {
			activity.appSettings.saveSetting("tip_info", activity.serverInfo.tip);
		}
		if ("0".equals(activity.appSettings.getSetting("soft_active"))) {
			activity.appSettings.saveSetting("soft_active", "1");
		}
		activity.appSettings.markUpdateChecked();
		int versionCode = activity.serverInfo.versionCode;
		String localVersion = activity.getResources().getText(R.string.app_version_code).toString();
		// offer the update when the server has a newer version
		if (versionCode > new Integer(localVersion).intValue()) {
			activity.showDialog(4);
		}
	}

	/**
	 * Rows map to orderIds by index, because both were filled from the same cursor in the same
	 * order. Positions at or past the list size are ignored.
	 */
	static void openOrderDetail(HotelQueryActivity activity, int position) {
		if (position < activity.orderIds.size()) {
			Intent intent = new Intent();
			intent.setClass(activity, HotelOrderDetailActivity.class);
			intent.putExtra("order_id", activity.orderIds.get(position));
			activity.startActivity(intent);
		}
	}

	/**
	 * When connected, enables both submit buttons without checking whether a city is chosen. The
	 * warning stays hidden on the orders tab.
	 */
	static void updateNetworkState(HotelQueryActivity activity) {
		if (CommonUtils.getNetworkType(activity) == 0) {
			if (2 != activity.currentTab) {
				activity.noNetworkWarning.setVisibility(View.VISIBLE);
			}
			activity.mapSubmitButton.setEnabled(false);
			activity.querySubmitButton.setEnabled(false);
		} else {
			activity.noNetworkWarning.setVisibility(View.GONE);
			activity.querySubmitButton.setEnabled(true);
			activity.mapSubmitButton.setEnabled(true);
		}
	}

	/**
	 * orderIds must already exist; onCreate creates it before calling this. managedQuery ties the
	 * cursor to the activity's lifecycle. When the cursor is null or has no rows, the list and its
	 * tip are hidden and the no-history text is shown.
	 */
	private View createOrdersView() {
		View view = inflater.inflate(R.layout.orders_list, null);

		ListView ordersList = (ListView) view
				.findViewById(R.id.lv_order_detail);
		ordersList.setOnItemClickListener(new HotelQueryItemClickListener(this));

		// Get cursor of all items
		boolean isEmptyDB = true;
		Cursor cursor = managedQuery(OrderListContract.CONTENT_URI,
				OrderDetailAdapter.columns, null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			isEmptyDB = false;
			do {
				orderIds.add(cursor.getString(cursor
						.getColumnIndex("order_id")));
			} while (cursor.moveToNext());
			// Rewinds after collecting the ids so the adapter starts reading at the first row.
			cursor.moveToFirst();
		}
		// create adapter for each item in the cursor
		ordersAdapter = new OrderDetailAdapter(this, cursor, new String[] {
				"hotel_name", "room_type",
				"total_price",
				"checkin_date",
				"checkout_date",
				"order_time", "status" },
				new int[] {
				R.id.tv_odi_hotel_name, R.id.tv_odi_room_type,
				R.id.tv_odi_price, R.id.tv_odi_checkin_date,
				R.id.tv_odi_checkout_date, R.id.tv_odi_order_date,
				R.id.tv_odi_status });

		ordersList.setAdapter(ordersAdapter);
		if (isEmptyDB) {
			view.findViewById(R.id.tv_no_history_order).setVisibility(
					View.VISIBLE);
			// hide the footer as the adapter has 0 item
			view.findViewById(R.id.tv_cancel_tip).setVisibility(View.GONE);
			// hide the list view as it has no item
			ordersList.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Uses the stored hotline or the default string, with dashes removed: "400-123-4567" becomes
	 * "tel:4001234567". ACTION_DIAL opens the dialer without placing the call.
	 */
	static void dialHotLine(HotelQueryActivity activity) {
		String hotLine = activity.appSettings.getSetting("hot_line");
		Uri uri = Uri.parse("tel:" + (TextUtils.isEmpty(hotLine)
				? activity.getString(R.string.hot_tele_no) : hotLine).replace("-", ""));
		activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}

	// query whether a newer cities list is available
	private void checkCitiesUpdate() {
		// The cancel listener lets the user leave the wait. The network work runs on
		// HotelQueryCheckThread rather than the UI thread.
		waitDialog = WaitDialog.show(this, getString(R.string.waiting_dlg_title),
				getString(R.string.wait_msg_update_cities_list), new HotelQueryCancelListener(this));
		// launch a new thread to access the network to query version
		new HotelQueryCheckThread(this).start();
	}

	static void openSecuritySettings(HotelQueryActivity activity) {
		activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
	}

	/**
	 * A blocking HTTP POST with a 3000 ms limit on both connecting and reading, so it must run off
	 * the main thread. It returns true only for status 200 with a non-empty body that serverInfo
	 * parses without an error flag. On any exception it logs and returns false, leaving
	 * errorMessage unchanged.
	 */
	final boolean requestVersionCheck() {
		boolean success = false;
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			int timeout = 3000;
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					timeout);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
			HttpPost post = new HttpPost("https://mobile.booking.example/");
			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			serverInfo.addRequestParams(pairs);
			post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));

			HttpResponse response = client.execute(post);

			int code = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == code) {
				InputStream content = response.getEntity().getContent();
				String line = CommonUtils.readText(content, false);
				if (!TextUtils.isEmpty(line)) {
					// A parse that succeeds but carries hasError passes the server's own message
					// through. A parse failure maps to the generic network error.
					if (serverInfo.parseResponse(line)) {
						if (serverInfo.hasError) {
							errorMessage = serverInfo.errorMessage;
						} else {
							errorMessage = "";
							success = true;
						}
					} else {
						Log.w(TAG, "Error: " + serverInfo.hasError);
						errorMessage = getString(R.string.error_network_connect);
					}
				} else {
					errorMessage = getString(R.string.error_network_connect);
				}
			} else {
				Log.w(TAG, "http status code: " + code);
				errorMessage = getString(R.string.error_server_return, code);
			}
		} catch (IllegalStateException ise) {
			Log.w(TAG, "IllegalStateException: " + ise.getMessage());
		} catch (ClientProtocolException cpe) {
			Log.w(TAG, "ClientProtocolException: " + cpe.getMessage());
		} catch (IOException ioe) {
			Log.w(TAG, "IOException: " + ioe.getMessage());
		} catch (Exception e) {
			Log.w(TAG, "Fail to post " + e.getMessage());
		}
		return success;
	}

	/** The nights typed in the field, or 0 when it holds no number. */
	static int stayDays(TextView field) {
		try {
			// Empty or non-numeric text, such as "" or "2a", throws NumberFormatException and
			// yields 0. Negative numbers pass through and are rejected by the callers' <= 0
			// checks.
			return Integer.valueOf(field.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Validates the map page, then opens HotelMapActivity with city, coordinates, check-in and
	 * checkout in milliseconds. Check-in may not fall before today's day boundary, and the stay
	 * must be 1 to 10 nights; each failure only shows a toast.
	 */
	static void submitMapQuery(HotelQueryActivity activity) {
		long time = System.currentTimeMillis() - 10000L;
		boolean valid;
		// Truncates now minus 10 s to a whole multiple of 86400000 ms, the start of the current
		// UTC day, or takes the next day when the time falls exactly on a boundary. Example:
		// 129600000 (1.5 days) becomes 86400000, and any check-in earlier than that is rejected.
		if ((0L == time % 86400000L ? time + 86400000L : time / 86400000L * 86400000L) > activity.mapCheckinDate
				.getTime()) {
			activity.showToast(activity.getString(R.string.error_checkin_day));
			valid = false;
		} else {
			int stayDays = stayDays(activity.mapStayDayText);
			if (stayDays <= 0) {
				activity.showToast(activity.getString(R.string.error_stay_day));
				valid = false;
			} else if (stayDays > 10) {
				activity.showToast(activity.getString(R.string.error_stay_day_too_many, 10));
				valid = false;
			} else {
				valid = true;
			}
		}
		if (valid) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("cityname", activity.appSettings.getCityName());
			// Cached coordinates are used when the live fix is not fresh but the status is 0.
			// Otherwise the current coordinates are sent.
			if (!activity.appSettings.isLocationFresh(false) && activity.appSettings.getLocationStatus() == 0) {
				bundle.putDouble("lng", activity.appSettings.getCachedLongitude());
				bundle.putDouble("lat", activity.appSettings.getCachedLatitude());
			} else {
				bundle.putDouble("lng", activity.appSettings.getLongitude());
				bundle.putDouble("lat", activity.appSettings.getLatitude());
			}
			Date checkin = activity.mapCheckinDate;
			bundle.putLong("checkin", checkin.getTime());
			Calendar cal = Calendar.getInstance();
			cal.setTime(checkin);
			// Calendar.add rolls across month and year ends; a check-in on 31 January with 2
			// nights gives 2 February.
			cal.add(Calendar.DAY_OF_MONTH, stayDays(activity.mapStayDayText));
			bundle.putLong("checkout", cal.getTime().getTime());
			intent.setClass(activity, HotelMapActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

	/**
	 * Needs a city first. Request code 1 is matched in onActivityResult to receive the chosen
	 * area.
	 */
	static void selectArea(HotelQueryActivity activity) {
		if (TextUtils.isEmpty(activity.cityName)) {
			activity.showToast(activity.getString(R.string.warning_cityname_null));
		} else {
			Intent intent = new Intent(activity, LocationSelectActivity.class);
			intent.putExtra("city_name", activity.cityName);
			activity.startActivityForResult(intent, 1);
		}
	}

	static void submitQuery(HotelQueryActivity activity) {
		// Takes the city from the text field, so typed text is accepted as well as a dialog
		// choice.
		activity.cityName = activity.addressInput.getText().toString();
		if (TextUtils.isEmpty(activity.cityName)) {
			activity.showToast(activity.getString(R.string.warning_cityname_null));
		} else {
			long time = System.currentTimeMillis() - 10000L;
			if ((0L == time % 86400000L ? time + 86400000L : time / 86400000L * 86400000L) > activity.queryCheckinDate
					.getTime()) {
				activity.showToast(activity.getString(R.string.error_checkin_day));
			} else {
				int stayDays = stayDays(activity.stayDayText);
				if (stayDays <= 0) {
					activity.showToast(activity.getString(R.string.error_stay_day));
				} else if (stayDays > 10) {
					activity.showToast(activity.getString(R.string.error_stay_day_too_many, 10));
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("cityname", activity.cityName);
					Date checkin = activity.queryCheckinDate;
					bundle.putLong("checkin", checkin.getTime());
					Calendar cal = Calendar.getInstance();
					cal.setTime(checkin);
					cal.add(Calendar.DAY_OF_MONTH, stayDays);
					bundle.putLong("checkout", cal.getTime().getTime());
					if (activity.areaName != null) {
						bundle.putString("area_name", activity.areaName);
					}
					// area_name is sent only when an area was chosen, and bargain_price is always
					// false from this page.
					bundle.putBoolean("bargain_price", false);
					intent.setClass(activity, HotelListActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_query_layout);

		// The shared LocalConfig must be initialised with this context before any setting or
		// location call below.
		appSettings = LocalConfig.getInstance();
		appSettings.init(this);

		serverInfo = new ServerInfoConfig(getResources().getText(
				R.string.app_version_name).toString());

		today = Calendar.getInstance();
		queryCheckinDate = new Date();
		mapCheckinDate = new Date();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		waitingForCheck = true;

		Button btnClose = (Button) findViewById(R.id.btn_hotel_list_back);
		btnClose.setOnClickListener(new HotelQueryCloseListener(this));

		Button btnTelOrder = (Button) findViewById(R.id.btn_tel_order);
		btnTelOrder.setOnClickListener(new HotelQueryTelOrderListener(this));

		tabSelectedColor = getResources().getColor(
				R.color.hotel_detail_tab_selected);
		tabNormalColor = getResources().getColor(R.color.back_label);

		nearbyQueryButton = (Button) findViewById(R.id.btn_query_nearby);
		nearbyQueryButton.setOnClickListener(new HotelQueryNearbyTabListener(this));
		normalQueryButton = (Button) findViewById(R.id.btn_query_normal);
		normalQueryButton.setOnClickListener(new HotelQueryCityTabListener(this));
		ordersButton = (Button) findViewById(R.id.btn_query_discount);
		ordersButton.setOnClickListener(new HotelQueryOrdersTabListener(this));

		noNetworkWarning = (TextView) findViewById(R.id.tv_no_network_warning);
		// currentTab is still -1 here, so only the network type decides. Location is requested and
		// the cities check runs only when a network is present.
		if (CommonUtils.getNetworkType(this) == 0 && 2 != currentTab) {
			noNetworkWarning.setVisibility(View.VISIBLE);
		} else {
			noNetworkWarning.setVisibility(View.GONE);
			appSettings.requestLocation(this);
			
			Date updateTime = appSettings.getUpdateTime();
			Date now = new Date();
			// Runs the check when the stored update time falls on another calendar day, comparing
			// local year, month and day.
			if (updateTime.getYear() != now.getYear()
					|| updateTime.getMonth() != now.getMonth()
					|| updateTime.getDate() != now.getDate()) {
				checkCitiesUpdate();
			}
		}

		// The info label is optional in the layout and is filled only when present.
		TextView tv = (TextView) findViewById(R.id.tv_info);
		if (null != tv) {
			tv.setText("Author: Sam Lee - sam.lee@mail.example, all rights reserved");
			tv.setTextColor(getResources().getColor(R.color.sign_label));
		}

		orderIds = new ArrayList<String>();
		pageViews = new HashMap<Integer, View>();

		// The map and city pages reuse ids such as tv_checkin_date, btn_submit and
		// et_stay_day_number. Every lookup therefore goes through that page's queryView, not the
		// activity's findViewById.
		View.OnClickListener dialogListener = new HotelQueryMapCheckinDateListener(
				this);
		View queryView = inflater.inflate(R.layout.hotel_map_query, null);

		mapCheckinDateText = (TextView) queryView
				.findViewById(R.id.tv_checkin_date);
		mapCheckinDateText.setOnClickListener(dialogListener);
		queryView.findViewById(R.id.btn_checkin_date)
				.setOnClickListener(dialogListener);
		queryView.findViewById(R.id.tv_checkin_label).setOnClickListener(
				dialogListener);

		mapStayDayText = (TextView) queryView
				.findViewById(R.id.et_stay_day_number);
		// Each page starts at one night.
		mapStayDayText.setText("1");
		queryView.findViewById(R.id.ib_stay_day_minus)
				.setOnClickListener(new HotelQueryMapStayDayMinusListener(this));
		queryView.findViewById(R.id.ib_stay_day_add)
				.setOnClickListener(new HotelQueryMapStayDayAddListener(this));

		localeLayout = (LinearLayout) queryView.findViewById(R.id.ll_locale);
		gpsButton = (Button) queryView.findViewById(R.id.btn_open_gps);
		gpsButton.setOnClickListener(new HotelQuerySecuritySettingsListener(this));
		telButton = (Button) queryView.findViewById(R.id.btn_tel);
		telButton.setOnClickListener(new HotelQueryMapTelListener(this));
		mapSubmitButton = (Button) queryView.findViewById(R.id.btn_submit);
		mapSubmitButton.setOnClickListener(new HotelQueryMapSubmitListener(this));
		nearbyQueryView = queryView;

		queryView = inflater.inflate(R.layout.hotel_query, null);
		dialogListener = new HotelQueryCitySelectListener(this);

		queryView.findViewById(R.id.tv_city_name).setOnClickListener(
				dialogListener);
		addressInput = (EditText) queryView
				.findViewById(R.id.ed_hotel_address);
		addressInput.setOnClickListener(dialogListener);
		queryView.findViewById(R.id.btn_select_city)
				.setOnClickListener(dialogListener);

		dialogListener = new HotelQueryAreaSelectListener(this);

		queryView.findViewById(R.id.tv_area_name).setOnClickListener(
				dialogListener);
		advanceCondText = (TextView) queryView
				.findViewById(R.id.advance_cond);
		advanceCondText.setOnClickListener(dialogListener);
		queryView.findViewById(R.id.btn_advance)
				.setOnClickListener(dialogListener);

		dialogListener = new HotelQueryCheckinDateListener(this);

		checkinDateText = (TextView) queryView
				.findViewById(R.id.tv_checkin_date);
		checkinDateText.setOnClickListener(dialogListener);
		queryView.findViewById(R.id.btn_checkin_date)
				.setOnClickListener(dialogListener);
		queryView.findViewById(R.id.tv_checkin_label).setOnClickListener(
				dialogListener);

		stayDayText = (TextView) queryView.findViewById(R.id.et_stay_day_number);
		stayDayText.setText("1");
		queryView.findViewById(R.id.ib_stay_day_minus)
				.setOnClickListener(new HotelQueryStayDayMinusListener(this));
		queryView.findViewById(R.id.ib_stay_day_add)
				.setOnClickListener(new HotelQueryStayDayAddListener(this));

		querySubmitButton = (Button) queryView.findViewById(R.id.btn_submit);
		// Stays disabled until switchTab or updateNetworkState enables it.
		querySubmitButton.setEnabled(false);
		querySubmitButton.setOnClickListener(new HotelQuerySubmitListener(this));
		cityQueryView = queryView;

		ordersView = createOrdersView();

		// The keys must match the tab indices used by switchTab, currentTab and onPrepareDialog.
		pageViews.put(0, nearbyQueryView);
		pageViews.put(1, cityQueryView);
		pageViews.put(2, ordersView);

		viewSwitcher = (HotelDetailViewSwitcher) findViewById(R.id.iv_switcher);
		viewSwitcher.setViews(pageViews);
		// Must come last, because switchTab uses the switcher, the buttons and localeLayout set up
		// above.
		switchTab(0);
	}

	@Override
	public final void onAccept() {
		updateDialog.dismiss();
		waitDialog = new WaitDialog(this);
		waitDialog.setTitle(getString(R.string.waiting_dlg_title));
		waitDialog.setMessage(getString(R.string.downloading_label));
		new HotelQueryDownloadThread(this, serverInfo.apkUrl).start();
	}

	/**
	 * Callable from a worker thread: the timeout task runs through the activity's handler.
	 */
	final void postQueryTimeout() {
		handler.post(new HotelQueryTimeoutTask(this));
	}

	final void onQueryFailed() {
		showToast(TextUtils.isEmpty(errorMessage) ? getString(R.string.error_network_connect) : errorMessage);
	}

	@Override
	public final void onCitySelected(String city) {

		if (citySelectDialog != null) {
			citySelectDialog.dismiss();
		}
		if (!city.equals(cityName)) {
			cityName = city;
			advanceCondText.setText("");
			areaName = null;
			addressInput.setText(city);

			// request coordinates of the selected city
			appSettings.loadCityCoordinates(this, city);
		}
	}

	/**
	 * Callback when the check in date is selected after OK clicked
	 * 
	 * @param selectDate
	 */
	@Override
	public final void onDateSelected(Date selectDate) {
		TextView dstView = null;
		if (0 == currentTab) {
			mapCheckinDate = selectDate;
			dstView = mapCheckinDateText;
		} else {
			queryCheckinDate = selectDate;
			dstView = checkinDateText;
		}
		dstView.setText(CommonUtils.formatDate(selectDate));
		datePickerDialog.dismiss();
	}

	final void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(Environment.getExternalStorageDirectory(),
				serverInfo.apkName);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// The calendar gets today, the date one day ahead and the date one year ahead.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, 1);
			Calendar nextYear = Calendar.getInstance();
			nextYear.add(Calendar.YEAR, 1);
			datePickerDialog = new CalendarDialog(this, this, today, cal
					.getTime(), nextYear.getTime());
			dialog = datePickerDialog;
			break;
		case 2:
			citySelectDialog = new CitySelectDialog(this, this);
			dialog = citySelectDialog;
			break;
		case 4:
			updateDialog = new UpdateDialog(this, this);
			dialog = updateDialog;
			break;
		case 5:
			dialog = new LocationTypeDialog(this, this);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// Returning false suppresses the options menu, so it appears only when the stored
		// signature equals this fixed string.
		String signature = appSettings.getSignature();
		boolean hasRight = "3fd1ddc2bec0d1e56f424f53b77d81b4"
				.equals(signature);
		// show the menu only for the matching signature
		return hasRight;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			long now = System.currentTimeMillis();
			if (now - lastBackPressTime > TOAST_DURATION) {
				lastBackPressTime = now;
				showToast(getString(R.string.exit_tip));
				return true;
			} else {
				if (null != appSettings) {
					appSettings.stopLocationUpdates();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_settings:
			Intent intent = new Intent();
			intent.setClass(HotelQueryActivity.this, SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.item_check_update:
			int networkType = CommonUtils.getNetworkType(this);
			if (0 != networkType) {
				// launch a new thread to request a new version check
				checkCitiesUpdate();
			} else {
				showToast(getString(R.string.error_network_connect2));
			}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// area selection result
		if (1 == requestCode) {
			if (RESULT_OK == resultCode) {
				areaName = data.getStringExtra("area_name");
				if (areaName.length() > 10) {
					advanceCondText.setText(areaName.substring(0, 10));
				} else {
					advanceCondText.setText(areaName);
				}
			} else {
				// user cancel the selection
				areaName = null;
			}
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(connectivityReceiver);
		super.onPause();
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			datePickerDialog.setTitle(getString(R.string.hotel_checkin_date_label));
			Date initDate = (1 == currentTab) ? queryCheckinDate
					: mapCheckinDate;
			datePickerDialog.markSelected(initDate);
			datePickerDialog.setMinDate(today.getTime());
			break;
		case 2:
			((CitySelectDialog) citySelectDialog).clearInput();
			break;
		case 4:
			((UpdateDialog) dialog).setContent(serverInfo.versionInfo);
			break;
		case 5:
			LocationTypeDialog ltDialog = (LocationTypeDialog) dialog;
			View queryView;
			switch (currentTab) {
			case 0:
				queryView = nearbyQueryView;
				break;
			case 1:
				queryView = cityQueryView;
				break;
			default:
				queryView = unusedView;
				break;
			}
			// the view may be null, then no city name is passed
			String cityName = null;
			if (null != queryView) {
				EditText cityNameInput = (EditText) queryView
						.findViewById(R.id.ed_hotel_address);
				if (null != cityNameInput) {
					cityName = cityNameInput.getText().toString();
				}
			}
			ltDialog.loadCityTypes(cityName);
			break;
		}
	}

	@Override
	protected void onResume() {
		lastBackPressTime = 0;
		// resume date used for both query and map query
		today = Calendar.getInstance();
		mapCheckinDate = today.getTime();
		mapCheckinDateText.setText(CommonUtils
				.formatDate(mapCheckinDate));
		queryCheckinDate = today.getTime();
		checkinDateText
				.setText(CommonUtils
						.formatDate(queryCheckinDate));
		// register a receiver to get the network status
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
		super.onResume();
	}

	@Override
	public final void onRefuse() {
		if (null != updateDialog) {
			updateDialog.dismiss();
		}
	}

	@Override
	public final void onLocationSelected(String areaName) {
		if (null != areaName) {
			if (areaName.length() > 30) {
				advanceCondText.setText(areaName.substring(0, 27) + "...");
			} else {
				advanceCondText.setText(areaName);
			}
			this.areaName = areaName;
		}
	}

}
