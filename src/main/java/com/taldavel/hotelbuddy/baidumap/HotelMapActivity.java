/*
 * Shows hotels on a Baidu map around either the device's position (nearby mode) or a point the
 * user picked (specified mode), and lets the user change the search radius, search places by
 * keyword, open a list view or dial a hotline. onCreate reads settings, fills searchParams and
 * sets up the map, location overlay and MKSearch, then calls locateAndSearch. locateAndSearch
 * picks the centre point and then either filters hotels already loaded or starts a new load
 * through showSearchProgress. refreshOverlays redraws the map from filteredResult or the current
 * mode's result; keyword searches come back through onGetPoiResult. Static helpers convert WGS-84
 * and GCJ-02 coordinates to Baidu coordinates.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.taldavel.hotelbuddy.LocalConfig;
import com.taldavel.hotelbuddy.R;
import com.taldavel.hotelbuddy.dialog.SingleChoiceAdapter;
import com.taldavel.hotelbuddy.dialog.WaitDialog;
import com.taldavel.hotelbuddy.netutils.HotelItem;
import com.taldavel.hotelbuddy.netutils.HotelListQuery;
import com.taldavel.hotelbuddy.netutils.HotelListRequest;
import com.taldavel.hotelbuddy.netutils.HotelListRespond;
import com.taldavel.hotelbuddy.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HotelMapActivity extends MapActivity implements
		MKSearchListener {

	/**
	 * Handed to LongPressOverlay and PoiTipOverlay, and used in onCreate to post the 30-second
	 * location timeout.
	 */
	Handler handler = new MapMessageHandler(this);

	private TextView locationText; // 位置信息
	private TextView refreshButton; // 重新定位按钮
	private TextView rangeLabel;

	MapView mapView;
	private MapController mapController;

	LocalConfig settings;

	/**
	 * Largest radius already loaded for each mode; -1 means nothing has been loaded yet, so the
	 * first locateAndSearch in either mode always loads.
	 */
	private int nearbyRange;
	private int specifiedRange;

	private SingleChoiceAdapter rangeAdapter;
	/**
	 * Index into both rangeValues and rangeSummaries, so the two resource arrays must keep the
	 * same order and length.
	 */
	int rangeIndex;
	int lastLoadedRangeIndex;
	private int[] rangeValues;
	private String[] rangeSummaries;

	BMapManager mapManager = null;

	private MKSearch search;
	private MKLocationManager locationManager;
	private MyLocationOverlay myLocationOverlay;
	LocationOverlay markerOverlay;
	private LongPressOverlay longPressOverlay;
	private Drawable markerIcon;

	private List poiList;
	private PoiTipOverlay poiOverlay;

	/**
	 * Both the live fix and the saved fallback are in Baidu coordinates, in 1E6 units.
	 */
	private GeoPoint myLocation;
	GeoPoint specifiedPoint;
	/**
	 * The point the map animates to after a search or overlay refresh.
	 */
	GeoPoint centerPoint;

	String cityName;

	HotelListRequest searchParams;
	HotelListRespond nearbyResult;
	HotelListRespond specifiedResult;
	/**
	 * Subset of a mode's result that lies within a smaller radius, rebuilt by filterHotels.
	 */
	HotelListRespond filteredResult;

	/**
	 * Raw body of the last hotel response, forwarded to LocalListActivity by showHotelList.
	 */
	byte[] responseBytes;

	WaitDialog waitDialog;
	WaitDialog locationDialog;
	boolean nearbyMode;
	boolean searched;

	private LocationListener locationListener = null; // 位置监听

	private Toast toast;
	private LayoutInflater inflater;
	
	/**
	 * Set in onCreate from a fresh stored fix and cleared by relocate; the saved values are
	 * already converted to Baidu coordinates.
	 */
	boolean hasSavedLocation = false;
	double savedLongitude = 0d;
	double savedLatitude = 0d;
	
	// Approximates the inverse of the GCJ-02 to Baidu conversion: 2 * p - toBaidu(p)
	static GeoPoint baiduToGcj(double longitude, double latitude) {
		GeoPoint gpt = new GeoPoint(
				(int)(latitude * 1E6),
				(int)(longitude * 1E6));
		// Returns Baidu(p), so the lines below give 2p - Baidu(p); a shift left by one doubles the
		// value, e.g. longitude 116000000 with a Baidu value of 116006000 gives 115994000.
		GeoPoint baiduPoint =
			CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(gpt));
		gpt.setLongitudeE6((gpt.getLongitudeE6() << 1) - baiduPoint.getLongitudeE6());
		gpt.setLatitudeE6((gpt.getLatitudeE6() << 1) - baiduPoint.getLatitudeE6());
		return gpt;
	}
	
	/**
	 * Redraws the map from one hotel result and recentres it; nothing changes when every candidate
	 * result is null.
	 */
	void refreshOverlays() {
		// Once filteredResult exists it wins over the result for the current mode, until a
		// successful load sets it back to null.
		HotelListRespond result = filteredResult;
		if (result == null) {
			if (nearbyMode) {
				result = nearbyResult;
			} else {
				result = specifiedResult;
			}
		}
		if (result != null) {
			// An empty result still rebuilds the overlays, so old hotel markers disappear along
			// with the toast.
			if (result.hotels.size() == 0) {
				showToast(getString(R.string.error_search_range));
			}
			// Rebuilds the overlays from scratch in drawing order, so the hotels added last are
			// drawn above the location, long-press layer and marker.
			mapView.getOverlays().clear();
			mapView.getOverlays().add(myLocationOverlay);
			mapView.getOverlays().add(longPressOverlay);
			if (markerOverlay != null) {
				mapView.getOverlays().add(markerOverlay);
			}
			HotelOverlay hotelOverlay = new HotelOverlay(
					markerIcon, this, mapView, locationText,
					result.hotels,
					settings.getDeviceId(),
					searchParams.checkInDate,
					searchParams.checkOutDate);
			mapView.getOverlays().add(hotelOverlay);
			mapView.invalidate();
			if (centerPoint != null) {
				mapController.animateTo(centerPoint);
			}
		}
	}
	
	// The coordinates are map pixels when fromPixels is set, otherwise latitude and longitude in 1E6 units
	void markSpecifiedPoint(int xOrLatitude, int yOrLongitude, boolean fromPixels) {
		if (fromPixels) {
			specifiedPoint = mapView.getProjection().fromPixels(xOrLatitude, yOrLongitude);
		} else {
			specifiedPoint = new GeoPoint(xOrLatitude, yOrLongitude);
		}
		centerPoint = specifiedPoint;
		// Specified mode sends the marker's own coordinates, not the settings' query coordinates.
		searchParams.longitude = specifiedPoint.getLongitudeE6() / 1E6;
		searchParams.latitude = specifiedPoint.getLatitudeE6() / 1E6;
		if (markerOverlay == null) {
			markerOverlay = new LocationOverlay(this, specifiedPoint);
		} else {
			markerOverlay.setLocation(specifiedPoint);
		}
		// Switching to specified mode before showSearchProgress makes the wait dialog show the
		// specified-site message.
		nearbyMode = false;
		showSearchProgress();
	}
	
	/**
	 * Keeps the hotels closer than radius + 200, e.g. radius 1000 keeps a distance of 1199 and
	 * drops 1200; a null or empty input leaves filteredResult as it was.
	 */
	private void filterHotels(HotelListRespond list, int radius) {
		if (list == null || list.hotels.size() <= 0) {
			return;
		}
		
		if (filteredResult == null) {
			filteredResult = new HotelListRespond();
		} else {
			// The same instance is reused, so any reference already handed to an overlay sees the
			// new contents.
			filteredResult.hotels.clear();
		}
		
		for (HotelItem item : list.hotels) {
			if (radius + 200 > item.distance) {
				filteredResult.hotels.add(item);
			}
		}
	}
	
	/**
	 * One Toast is reused, so a new message replaces the one showing instead of queueing behind
	 * it.
	 */
	void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
	
	// Converts the hotels' coordinates from GCJ-02 to Baidu coordinates in place
	static void convertHotelsToBaidu(List<HotelItem> hotels) {
		if (hotels.size() > 0) {
			// One GeoPoint carries each item's coordinates into the conversion; the reference is
			// replaced by the converted point on each pass.
			GeoPoint gpt = new GeoPoint(0, 0);
			for (HotelItem item : hotels) {
				gpt.setLatitudeE6((int)(item.latitude * 1E6));
				gpt.setLongitudeE6((int)(item.longitude * 1E6));
				gpt = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(gpt));
				item.longitude = gpt.getLongitudeE6() / 1E6;
				item.latitude = gpt.getLatitudeE6() / 1E6;
			}
		}
	}
	
	/**
	 * Falls back in order: live overlay fix, saved fix, a fresh fix from settings, cached query
	 * coordinates when location status is 0, and finally the city's coordinates, which also forces
	 * specified mode.
	 */
	void locateAndSearch(boolean nearby, boolean forceRefresh) {
		myLocation = myLocationOverlay.getMyLocation();
		if (myLocation == null) {
			if (hasSavedLocation) {
				myLocation = new GeoPoint(
						(int)(savedLatitude * 1E6),
						(int)(savedLongitude * 1E6));
			} else {
				if (settings.requestLocation(this)) {
					myLocation =
						HotelMapActivity.toBaiduPoint(
							settings.getQueryLongitude(),
							settings.getQueryLatitude());
					cityName = settings.getCityName();
				} else if (settings.getLocationStatus() == 0) {
					myLocation =
						HotelMapActivity.toBaiduPoint(
							settings.getQueryLongitude(),
							settings.getQueryLatitude());
					cityName = settings.getCityName();
				} else {
					nearby = false;
					settings.loadCityCoordinates(this, settings.getCityName());
					specifiedPoint = new GeoPoint(
							(int)(settings.getCachedLatitude() * 1E6),
							(int)(settings.getCachedLongitude() * 1E6));
				}
			}
		}
		
		if (nearby) {
			centerPoint = myLocation;
		} else {
			centerPoint = specifiedPoint;
		}
		
		// No centre means neither a position nor a specified point is known yet, so nothing is
		// searched.
		if (centerPoint == null) {
			return;
		}
		
		nearbyMode = nearby;
		final int desiredRange = rangeValues[rangeIndex];
		// A radius no larger than the one already loaded is served locally, e.g. loaded 3000 and
		// desired 1000 filters the cached hotels; forceRefresh always reloads.
		if (nearby) {
			if ((nearbyRange < desiredRange) || forceRefresh) {
				nearbyRange = desiredRange;
			} else {
				filterHotels(nearbyResult, desiredRange);
				rangeLabel.setText(desiredRange + getString(R.string.range_unit));
				refreshOverlays();
				return;
			}
		} else {
			if ((specifiedRange < desiredRange) || forceRefresh) {
				specifiedRange = desiredRange;
			} else {
				filterHotels(specifiedResult, desiredRange);
				rangeLabel.setText(desiredRange + getString(R.string.range_unit));
				refreshOverlays();
				return;
			}
		}
		// Nearby searches send the stored query coordinates unconverted, while specified searches
		// send the Baidu-converted centre.
		searchParams.longitude = nearby ? settings.getQueryLongitude() : centerPoint.getLongitudeE6() / 1E6;
		searchParams.latitude = nearby ? settings.getQueryLatitude() : centerPoint.getLatitudeE6() / 1E6;
		if (nearby) {
			nearbyRange = desiredRange;
			searchParams.radius = nearbyRange;
		} else {
			specifiedRange = desiredRange;
			searchParams.radius = specifiedRange;
		}

		rangeLabel.setText(searchParams.radius + getString(R.string.range_unit));
		// The long-press layer is created lazily because refreshOverlays and onGetPoiResult add it
		// to the map.
		if (longPressOverlay == null) {
			longPressOverlay = new LongPressOverlay(handler);
		}
		if (!nearby && markerOverlay == null) {
			markerOverlay = new LocationOverlay(this, centerPoint);
		}
		showSearchProgress();
		mapController.animateTo(centerPoint);
		mapController.setZoom(14);
		// The reverse-geocode reply arrives in onGetAddrResult and fills the keyword box with the
		// address.
		search.reverseGeocode(centerPoint);
		searched = true;
	}
	
	/**
	 * Builds the GeoPoint latitude first, then converts it from WGS-84 to Baidu; bundleDecode
	 * turns the converter's output into usable coordinates.
	 */
	static GeoPoint toBaiduPoint(double longitude, double latitude) {
		GeoPoint gpt = new GeoPoint(
				(int)(latitude * 1E6),
				(int)(longitude * 1E6));
		gpt = CoordinateConvert.fromWgs84ToBaidu(gpt);
		return CoordinateConvert.bundleDecode(gpt); 
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Each call starts a new HotelDataLoadThread; an open wait dialog is reused with updated text
	 * rather than stacking a second one.
	 */
	final void showSearchProgress() {
		String message;
		if (nearbyMode) {
			message = getString(R.string.wait_msg_get_nearby_hotel);
		} else {
			message = getString(R.string.wait_msg_specify_site);
		}
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.setTitle(R.string.waiting_dlg_title);
			waitDialog.setMessage(message);
		} else {
			waitDialog =
				WaitDialog.show(
						this,
						getString(R.string.waiting_dlg_title),
						message,
						new HotelSearchCancelListener(this));
		}
		new HotelDataLoadThread(this).start();
	}
	
	void searchPoi(String keyword) {
		// A separate MKSearch per keyword search, with this activity as listener, so the reply
		// arrives in onGetPoiResult.
		MKSearch poiSearch = new MKSearch();
		poiSearch.init(mapManager, this);
		// A return value of 0 is logged along with the page capacity; the dialog is shown whatever
		// the return value.
		if (poiSearch.poiSearchInCity(searchParams.cityName, keyword) == 0) {
			Log.w("HotelMapActivity",
					"search POI: " + keyword + ", capacity: " + MKSearch.getPoiPageCapacity());
		}
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.setTitle(R.string.waiting_dlg_title);
			waitDialog.setMessage(getString(R.string.wait_msg_search_poi));
		} else {
			waitDialog =
				WaitDialog.show(
						this,
						getString(R.string.waiting_dlg_title),
						getString(R.string.wait_msg_search_poi),
						new PoiSearchCancelListener(this));
		}
	}
	
	/**
	 * Posts searchParams as a UTF-8 form to the hotel URL and returns the parsed list, or null on
	 * a non-200 status, a parse failure, an error flag in the reply or any exception.
	 */
	final HotelListRespond requestHotels() {
		HotelListRespond list = null;
		HotelListQuery query =
			new HotelListQuery(searchParams);
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost request =
				new HttpPost(settings.getHotelUrl());
			List<NameValuePair> params =
				query.buildParams(settings.isChineseLocale());
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			request.setEntity(entity);

			HttpResponse response =
				httpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK != status) {
				Log.w("HotelMapActivity",
						"http status code: " +status);
				return list;
			}
			
			InputStream content = response.getEntity().getContent();
			HotelListRespond result =
				new HotelListRespond();
			// The body is saved before parsing, so responseBytes holds the latest response even
			// when parsing fails.
			responseBytes = CommonUtils.readBytes(content);
			boolean parsed =
				result.parseBytes(responseBytes);
			if (!parsed) {
				Log.w("HotelMapActivity", "Error: " + result.isError);
			} else if (result.isError) {
				Log.w("HotelMapActivity", result.errorMessage);
			} else {
				list = result;
			}
		} catch (IllegalStateException e){
			Log.w("HotelMapActivity",
					"IllegalStateException: " + e.getMessage());
		} catch (ClientProtocolException e1){
			Log.w("HotelMapActivity",
					"ClientProtocolException: " + e1.getMessage());
		} catch (IOException e2) {
			Log.w("HotelMapActivity",
					"IOException: " + e2.getMessage());
		} catch (Exception e3) {
			Log.w("HotelMapActivity",
					"Fail to post " + e3.getMessage());
		}
		return list;
	}

	/**
	 * Compares against searchParams.radius, the radius of the last request, rather than the
	 * per-mode ranges: a larger radius reloads and a smaller or equal one filters.
	 */
	final void onRangeChanged() {
		final int desiredRange =
			rangeValues[rangeIndex];
		rangeLabel.setText(desiredRange + getString(R.string.range_unit));
		if (searchParams.radius < desiredRange) {
			searchParams.radius = desiredRange;
			showSearchProgress();
		} else {
			filterHotels(nearbyMode ? nearbyResult : specifiedResult, desiredRange);
			refreshOverlays();
		}
	}
	
	void relocate() {
		hasSavedLocation = false;
		// Asks the user to book by phone through dialog 4 only when the stored location is stale
		// and the status is not 0; otherwise searches nearby again.
		if (!settings.isLocationFresh(false) && settings.getLocationStatus() != 0) {
			showDialog(4);
		} else {
			locateAndSearch(true, false);
		}
	}
	
	/**
	 * Request code 1 is the one onActivityResult handles; "range" passes the index, not the
	 * radius.
	 */
	void showHotelList() {
		Intent intent = new Intent();
		intent.setClass(this, LocalListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cityname", searchParams.cityName);
		bundle.putLong("checkin", searchParams.checkInDate);
		bundle.putLong("checkout", searchParams.checkOutDate);
		bundle.putDouble("lng", settings.getQueryLongitude());
		bundle.putDouble("lat", settings.getQueryLatitude());
		bundle.putInt("range", rangeIndex);
		bundle.putByte("page_size", (byte) searchParams.pageSize);
		bundle.putByteArray("hotels", responseBytes);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Finishes this screen before opening the dialer; dashes are removed, e.g. "12-34" dials
	 * "1234", and an empty or null setting falls back to the string resource.
	 */
	void callHotLine() {
		finish();
		String hotLine = settings.getSetting("hot_line");
		Uri uri = Uri.parse("tel:"
				+ (TextUtils.isEmpty(hotLine) ? getString(R.string.hot_tele_no) : hotLine).replace("-", ""));
		startActivity(new Intent("android.intent.action.DIAL", uri));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode
				&& 1 == requestCode) {
			// The list screen may have loaded a wider radius, so its maximum range and hotel bytes
			// are copied back before the range is applied.
			boolean somethingChanged = data.getBooleanExtra("update_list", false);
			if (somethingChanged) {
				int maxIndex =
					data.getIntExtra("max_index", -1);
				if (maxIndex >= 0) {
					searchParams.radius = rangeValues[maxIndex];
				}
				byte[] hotelBytes =
					data.getByteArrayExtra("hl");
				if (hotelBytes != null) {
					// The bytes are parsed into the specified-mode result, whichever mode is
					// active.
					specifiedResult.parseBytes(hotelBytes);
				}
			}
			
			int searchIndex =
				data.getIntExtra("search_index", -1);
			if (searchIndex >= 0) {
				rangeIndex = searchIndex;
			}
			// Runs whenever the list screen returns OK, so the map reloads or filters to match its
			// range.
			onRangeChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_mapview_layout);
		settings = LocalConfig.getInstance();
		
		cityName = settings.getCityName();
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// rangeIndex becomes the position of the stored search_range value within the map range
		// array.
		rangeValues = getResources().getIntArray(R.array.search_range_map_value);
		rangeIndex = 0;
		for (int intValue : rangeValues) {
			if (intValue == Integer.valueOf(
					settings.getSetting("search_range")).intValue()) {
				break;
			} else {
				++rangeIndex;
			}
		}
		
		// Both modes start with no loaded radius, forcing a load on the first search in each.
		nearbyRange = -1;
		specifiedRange = -1;
		lastLoadedRangeIndex = rangeIndex;
		rangeSummaries = getResources().getStringArray(R.array.search_range_map_summary);
		rangeAdapter = new SingleChoiceAdapter(
				this, inflater, rangeSummaries);
		
		markerIcon = getResources().getDrawable(R.drawable.icon_mark);

		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		
		searched = false;

		nearbyResult = new HotelListRespond();
		specifiedResult = new HotelListRespond();

		locationText = (TextView) findViewById(R.id.tv_localtion);
		refreshButton = (TextView) findViewById(R.id.ib_refresh_localtion);
		refreshButton.setOnClickListener(new SearchClickListener(this));

		rangeLabel = (TextView) findViewById(R.id.tv_search_range_label);
		rangeLabel.setOnClickListener(new ShowDialogClickListener(this));
		
		TextView switchView = (TextView)findViewById(R.id.ib_switch);
		switchView.setOnClickListener(new ShowHotelListClickListener(this));

		final EditText searchText = (EditText) findViewById(R.id.et_search_poi);
		ImageView clearButton = (ImageView) findViewById(R.id.ib_search_poi);
		clearButton.setOnClickListener(new ClearTextClickListener(this, searchText));
		final ImageView searchButton = (ImageView) findViewById(R.id.ib_clear_search_key);
		searchButton.setOnClickListener(new SearchTextClickListener(this, searchText));

		// 初始化地图Activity
		mapManager = new BMapManager(getApplication());
		mapManager.init("YOUR_BAIDU_MAP_API_KEY", null);
		// The map manager is initialised and handed to the activity before the MapView is looked
		// up and driven.
		super.initMapActivity(mapManager);

		mapView = (MapView) findViewById(R.id.bmapsView);
		// 设置启用内置的缩放控件
		mapView.setBuiltInZoomControls(true);
		// 得到mMapView的控制权,可以用它控制和驱动地图
		mapController = mapView.getController();
		locationManager = mapManager.getLocationManager();

		// 添加定位图层:该图层继承自Overlay,所以也是通过mapView.getOverlays().add(myLocationOverlay) 添加
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.enableCompass();

		search = new MKSearch();
		search.init(mapManager, this);
		
		Bundle bundle = getIntent().getExtras();
		searchParams = new HotelListRequest();
		searchParams.pageSize =
				Integer.valueOf(
					settings.getSetting(
							"page_size_in_map"));
		searchParams.clientInfo.deviceId = settings.getDeviceId();
		// The check-in/out dates and price bounds come from the launching intent's extras, so that
		// bundle is required.
		searchParams.checkInDate = bundle.getLong("checkin");
		searchParams.checkOutDate = bundle.getLong("checkout");
		searchParams.lowestPrice = bundle.getInt("min_price");
		searchParams.highestPrice = bundle.getInt("max_price");
		searchParams.isPositioning = true;
		searchParams.orderBy = 2;
		
		nearbyMode = true;
		
		locationManager = mapManager.getLocationManager();
		// 注册位置变化监听
		locationManager.enableProvider(1);
		locationManager.enableProvider(0);
		locationListener = new LocationUpdateListener(this);
		locationManager.requestLocationUpdates(locationListener);
		
		// A fresh stored fix is converted to Baidu coordinates and saved as the fallback, then
		// searched at once; otherwise a wait dialog is shown with a 30-second timeout task.
		if (settings.isLocationFresh(true)) {
			GeoPoint gpt = new GeoPoint(
					(int)(settings.getQueryLatitude() * 1000000),
					(int)(settings.getQueryLongitude() * 1000000));
			gpt = CoordinateConvert.fromWgs84ToBaidu(gpt);
			gpt = CoordinateConvert.bundleDecode(gpt);
			savedLongitude = gpt.getLongitudeE6() / 1000000d;
			savedLatitude = gpt.getLatitudeE6() / 1000000d;
			cityName = settings.getCityName();
			hasSavedLocation = true;
			locateAndSearch(true, false);
		} else if (nearbyMode) {
			locationDialog =
				WaitDialog.show(
						this,
						getString(R.string.waiting_dlg_title),
					getString(R.string.wait_msg_location),
					new LocationDialogCancelListener(this));
			handler.postDelayed(new LocationTimeoutTask(this), 30000L);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog =
			new Dialog(this, R.style.my_dialog);
		// Every dialog gets this dismiss listener; dialog 4 replaces it below, since a Dialog
		// keeps only one dismiss listener.
		dialog.setOnDismissListener(new MapDialogDismissListener(this));
		switch (id) {
		// Id 2 is the range picker, filled from rangeAdapter.
		case 2:
			dialog.setTitle(R.string.search_range_lable);
			View layout =
				inflater.inflate(R.layout.dialog_content, null);
			ListView list = (ListView) layout
					.findViewById(R.id.my_list_view);
			list.setAdapter(rangeAdapter);
			list.setOnItemClickListener(
					new DialogItemClickListener(this, dialog));
			dialog.setContentView(layout);
			break;
		// Id 4 is the phone-booking prompt, shown by relocate.
		case 4:
			dialog.setTitle(R.string.booking_by_tel);
			View bookByTel =
				inflater.inflate(R.layout.tel_order_dlg, null);
			Button yes = (Button) bookByTel
					.findViewById(R.id.btn_ok);
			yes.setOnClickListener(
					new DialogConfirmListener(this, dialog));
			bookByTel.findViewById(R.id.btn_cancel).setOnClickListener(
					new DialogCloseFinishListener(this, dialog));
			dialog.setOnDismissListener(
					new DismissFinishListener(this));
			dialog.setContentView(bookByTel);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Nulling the manager makes the null checks in onPause and onResume skip it afterwards.
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onDestroy();
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int errCode) {
		// Fills the keyword box with the address for the centre reverse-geocoded by
		// locateAndSearch.
		if (result != null) {
			((EditText) findViewById(R.id.et_search_poi)).setText(result.strAddr);
		}
	}
	
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result,
			int errorCode) {
	}

	/**
	 * Shows up to ten POIs from a keyword search on the map and moves the map to the first one
	 * kept.
	 */
	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int errCode) {
		if (result != null) {
			Log.w("HotelMapActivity",
					"onGetPoiResult: " + result.getNumPois());
			waitDialog.dismiss();
			if (result.getNumPois() <= 0) {
				showToast(getString(R.string.warning_no_pois));
				return;
			}
			
			if (poiList == null) {
				poiList = new ArrayList();
			} else {
				poiList.clear();
			}
			
			if (poiOverlay == null) {
				poiOverlay = new PoiTipOverlay(
						this, mapView, refreshButton, handler);
			} else {
				poiOverlay.mList.clear();
			}
			
			int retSize = 0;
			for (int i = 0; i < result.getNumPois(); i++) {
				// The counter is checked before it is incremented, so at most indices 0 to 9 are
				// examined.
				if (retSize++ >= 10) {
					break;
				}
				MKPoiInfo poi = result.getPoi(i);
				if (poi != null) {
					// 删除错误和为公交车站类型的Poi
					if (poi.ePoiType == 0) {
						if (poi.pt.getLatitudeE6() > 1000000
								&& poi.pt.getLongitudeE6() > 1000000) {
							poiList.add(poi);
							continue;
						}
					}
				}
			}
			
			if (poiList.size() == 0) {
				showToast(getString(R.string.warning_no_pois));
				return;
			}

			poiOverlay.setData((ArrayList) poiList);

			// Same layer order as refreshOverlays, with the POI layer inserted between the marker
			// and the hotels.
			mapView.getOverlays().clear();
			mapView.getOverlays().add(myLocationOverlay);
			mapView.getOverlays().add(longPressOverlay);
			if (markerOverlay != null) {
				mapView.getOverlays().add(markerOverlay);
			}
			if ((poiList != null) && (poiList.size() > 0)) {
				mapView.getOverlays().add(poiOverlay);
			}
			// Uses the current mode's full result rather than filteredResult, and passes
			// rangeLabel where refreshOverlays passes locationText.
			HotelOverlay hotelOverlay = new HotelOverlay(
					markerIcon, this, mapView, rangeLabel,
					nearbyMode ? nearbyResult.hotels : specifiedResult.hotels,
					settings.getDeviceId(),
					searchParams.checkInDate,
					searchParams.checkOutDate);
			mapView.getOverlays().add(hotelOverlay);
			
			// 将地图位置移到第一个poi
			GeoPoint pt = ((MKPoiInfo)poiList.get(0)).pt;
			mapController.animateTo(pt);
		} else {
			// A null result still closes the wait dialog, so the screen is not left blocked.
			waitDialog.dismiss();
			showToast(getString(R.string.warning_no_pois));
		}
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result,
			int errorCode) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result,
			int errorCode) {
	}

	@Override
	protected void onPause() {
		// Stopping and restarting the map manager follows the activity's pause and resume.
		if (mapManager != null) {
			mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 2:
			// Managed dialogs are built once, so the current range is marked each time the picker
			// is shown.
			rangeAdapter.setSelectedIndex(rangeIndex);
			rangeAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		if (mapManager != null) {
			mapManager.start();
		}
		super.onResume();
	}
	
}
