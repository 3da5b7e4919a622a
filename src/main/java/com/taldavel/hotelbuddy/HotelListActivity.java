/*
 * Shows a paged, filterable list of hotels for a city and loads further pages either by a footer
 * button or automatically when the list is scrolled to its end. onCreate builds a HotelListRequest
 * from the intent extras and calls loadHotels. That starts a HotelListLoadThread, and fetchHotels
 * posts the request and returns one parsed page, setting errorMessage on any failure.
 * mergeNewResult then appends the page (newResult) to currentResult, whose hotel list the adapter
 * displays directly. The price, star and brand filters each replace the other two, reset to page 0
 * and reload behind a wait dialog. currentPage, totalPages, canAutoLoad and the
 * isWifi/loadingImages flags are shared state between these steps.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import com.taldavel.hotelbuddy.dialog.HotelListAdapter;
import com.taldavel.hotelbuddy.dialog.SingleChoiceAdapter;
import com.taldavel.hotelbuddy.dialog.WaitDialog;
import com.taldavel.hotelbuddy.netutils.HotelListQuery;
import com.taldavel.hotelbuddy.netutils.HotelListRequest;
import com.taldavel.hotelbuddy.netutils.HotelListRespond;
import com.taldavel.hotelbuddy.utils.CommonUtils;
import com.taldavel.hotelbuddy.utils.ImageCache;

public class HotelListActivity extends Activity implements AbsListView.OnScrollListener {

    private static final String TAG = "HotelListActivity";
	/**
	 * Used as the request's filter value for bargain-price searches and as the initial filterMode,
	 * where 1 marks the price tab as selected.
	 */
	static final int FILTER_LOWERPRICE = 1;
	/**
	 * Dialog ids for the showDialog/onCreateDialog mechanism; selectFilterTab compares filterMode
	 * against the same values 1, 2 and 4.
	 */
	static final int PRICE_RANGE_DIALOG = 1;
	static final int STAR_CODE_DIALOG = 2;
	static final int BRAND_NAME_DIALOG = 4;

	TextView priceFilterView;
	TextView starFilterView;
	TextView brandFilterView;

	/**
	 * Set by clearHotelImages only when not on Wi-Fi, and cleared through resetListCleared.
	 */
	boolean listCleared;
	/**
	 * Starts true in onCreate so that the first merged page does not clear the list;
	 * mergeNewResult consumes it once.
	 */
	boolean skipNextClear;
	/**
	 * Guards onScroll so that only one automatic page load is started per trigger.
	 */
	boolean canAutoLoad;
	boolean isWifi;
	boolean showWaitDialog;

	String errorMessage;

    ListView hotelListView;
    HotelListAdapter hotelAdapter;

	/**
	 * currentResult holds every hotel shown so far and shares its hotels list with the adapter,
	 * while newResult holds the page just fetched and waiting to be merged.
	 */
	HotelListRespond currentResult;
	HotelListRespond newResult;
	List hotelImages;
	/**
	 * Set only from the response to page 0, as hotelCount divided by pageSize with integer
	 * division.
	 */
	int totalPages;
	int currentPage;
	private LayoutInflater inflater;

	private View footerView;
	private Button goTopButton;
	private Button showMoreButton;
	private LinearLayout loadingLayout;

	TextView noHotelsView;
	private int autoLoadMode;
	private int pageSize;
	int loadImagesMode;
	boolean imageCacheEnabled;
	boolean loadingImages;

	private String[] priceSummaries;
	int[] priceValues;
	int selectedPriceIndex;
	private SingleChoiceAdapter priceAdapter;

	private String[] starSummaries;
	int[] starValues;
	int selectedStarIndex;
	private SingleChoiceAdapter starAdapter;

	private String[] brandNames;
	int[] brandValues;
	int selectedBrandIndex;
	private SingleChoiceAdapter brandAdapter;

	int filterMode;

	HotelListRequest searchParams;
	LocalConfig config;
	ImageCache imageCache;
	WaitDialog waitDialog;

	Toast toast;
	private Bitmap placeholderBitmap;
	int normalTabColor;
	int selectedTabColor;

	Handler uiHandler;

	/**
	 * The handler is created here, so it is bound to the thread that constructs the activity.
	 */
	public HotelListActivity() {
		totalPages = 0;
		currentPage = 0;
		uiHandler = new HotelListHandler(this);
	}

	/**
	 * Blocking network call; the result is null on any HTTP, parse or server error, and
	 * errorMessage then says why, otherwise errorMessage becomes empty.
	 */
	final HotelListRespond fetchHotels() {
		HotelListRespond result = null;
		// The page to fetch travels in the shared request object, so currentPage must be set
		// before this runs.
		searchParams.pageIndex = currentPage;
		HotelListQuery query = new HotelListQuery(searchParams);

		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(config.getHotelUrl());
			// Sends the query as a UTF-8 form body whose parameters depend on whether the
			// configured locale is Chinese.
			httppost.setEntity(new UrlEncodedFormEntity(query.buildParams(config.isChineseLocale()), "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);

			int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK != statusCode) {
				Log.w(TAG, "http status code: " + statusCode);
				errorMessage = getString(R.string.error_network_connect) + " - " + statusCode;
			} else {
				InputStream is = response.getEntity().getContent();
				HotelListRespond respond = new HotelListRespond();
				if (!respond.parseBytes(CommonUtils.readBytes(is))) {
					Log.w(TAG, "Error: " + currentResult.isError);
					errorMessage = getString(R.string.error_network_connect);
				} else if (respond.isError) {
					errorMessage = respond.errorMessage;
				} else {
					errorMessage = "";
					// Example: hotelCount 45 with pageSize 20 gives totalPages 2, and onScroll and
					// the footer compare currentPage against that.
					if (0 == searchParams.pageIndex)
						totalPages = respond.hotelCount / searchParams.pageSize;
					result = respond;
				}
			}
		} catch (IllegalStateException e) {
			Log.w(TAG, "IllegalStateException: " + e.getMessage());
			errorMessage = getString(R.string.error_network_connect) + " - " + e.getMessage();
		} catch (ClientProtocolException e) {
			Log.w(TAG, "ClientProtocolException: " + e.getMessage());
			errorMessage = getString(R.string.error_network_connect) + " - " + e.getMessage();
		} catch (IOException e) {
			Log.w(TAG, "IOException: " + e.getMessage());
			errorMessage = getString(R.string.error_network_connect) + " - " + e.getMessage();
		} catch (Exception e) {
			Log.w(TAG, "Fail to post " + e.getMessage());
			errorMessage = getString(R.string.error_network_connect) + " - " + e.getMessage();
		}

		return result;
	}

	/**
	 * Price filter: clears the other filters (brand 0, star -1), returns to page 0 and the top of
	 * the list, and reloads with a wait dialog.
	 */
	void applyPriceFilter(int lowestPrice, int highestPrice) {
		clearHotelImages();
		searchParams.lowestPrice = lowestPrice;
		searchParams.highestPrice = highestPrice;
		searchParams.hotelBrandId = 0;
		searchParams.starCode = -1;
		currentPage = 0;
		hotelListView.setSelection(0);
		loadHotels(true);
	}

	/**
	 * One Toast is reused, so a new message replaces the text of the one on screen instead of
	 * queuing another.
	 */
	void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * Passes the search's check-in and check-out dates along with the tapped hotel's fields to the
	 * details screen.
	 */
	void openHotelDetails(String hotelId, String hotelName, int starCode, float rating, String address) {
		Intent intent = new Intent();
		intent.setClass(this, HotelDetailsActivity.class);
		intent.putExtra("from_details", false);
		intent.putExtra("hotel_id", hotelId);
		intent.putExtra("hn", hotelName);
		intent.putExtra("device_id", config.getDeviceId());
		intent.putExtra("checkin_date", searchParams.checkInDate);
		intent.putExtra("checkout_date", searchParams.checkOutDate);
		intent.putExtra("star_code", starCode);
		intent.putExtra("rating", rating);
		intent.putExtra("addr", address);
		startActivity(intent);
	}

	/**
	 * With true, a modal wait dialog is shown; with false, only the footer's loading row is shown.
	 * Either way the fetch runs on a new HotelListLoadThread.
	 */
	final void loadHotels(boolean waitDialog) {
		// isWifi is refreshed on every load and read later by clearHotelImages and mergeNewResult;
		// a network type of 1 is treated as Wi-Fi.
		isWifi = CommonUtils.getNetworkType(this) == 1;
		if (waitDialog) {
			showWaitDialog = waitDialog;
			this.waitDialog = WaitDialog.show(this,
					getString(R.string.waiting_dlg_title),
					getString(R.string.wait_msg_loading_hotels));
		} else {
			updateFooterButtons(true);
		}

		new HotelListLoadThread(this).start();
	}

	/**
	 * listCleared is only set when isWifi is false.
	 */
	final void clearHotelImages() {
		if (!isWifi) {
			listCleared = true;
		}
		hotelImages.clear();
	}

	void resetShowWaitDialog() {
		showWaitDialog = false;
	}

	/**
	 * Auto-load applies when autoLoadMode shares a bit with the current network type (for example
	 * mode 1 on network type 1). In that case only the go-to-top button is used; otherwise the
	 * show-more button is used.
	 */
	final void updateFooterButtons(boolean waiting) {
		if (waiting) {
			if ((autoLoadMode & CommonUtils.getNetworkType(this)) > 0) {
				goTopButton.setVisibility(View.GONE);
			} else {
				showMoreButton.setVisibility(View.GONE);
			}
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			if ((autoLoadMode & CommonUtils.getNetworkType(this)) > 0) {
				if (currentResult != null && currentResult.hotels.size() > searchParams.pageSize
						&& currentResult.hotels.size() >= searchParams.pageSize) {
					goTopButton.setVisibility(View.VISIBLE);
				} else {
					goTopButton.setVisibility(View.GONE);
				}
			} else {
				// No page count means a single page or an empty result, so show-more is hidden,
				// and an empty list is swapped for the no-hotels text.
				if (totalPages <= 0) {
					showMoreButton.setVisibility(View.GONE);
					if (currentResult == null || 0 == currentResult.hotels.size()) {
						noHotelsView.setVisibility(View.VISIBLE);
						hotelListView.setVisibility(View.GONE);
					}
				} else if (currentPage < totalPages) {
					showMoreButton.setVisibility(View.VISIBLE);
					goTopButton.setVisibility(View.GONE);
				} else {
					showMoreButton.setVisibility(View.GONE);
					goTopButton.setVisibility(View.VISIBLE);
				}
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each setting is parsed as a decimal integer; image caching counts as enabled for any value
	 * above 0.
	 */
	private void readSettings() {
		autoLoadMode = Integer.valueOf(config.getSetting("auto_load_in_list"));
		pageSize = Integer.valueOf(config.getSetting("page_size_in_list"));
		loadImagesMode = Integer.valueOf(config.getSetting("load_images_in_list"));
		imageCacheEnabled = Integer.valueOf(config.getSetting("image_cache")) > 0;
	}

	void refreshFooterButtons() {
		updateFooterButtons(false);
	}

	// Adds the newly loaded page to the shown list and starts image loading when needed
	void mergeNewResult() {
		if (currentResult != null && newResult != null) {
			if (skipNextClear) {
				skipNextClear = false;
			} else if (currentPage == 0) {
				currentResult.hotels.clear();
			}
			if (currentResult.hotels.size() == 0 && newResult.hotels.size() == 0) {
				noHotelsView.setVisibility(View.VISIBLE);
				hotelListView.setVisibility(View.GONE);
			} else {
				noHotelsView.setVisibility(View.GONE);
				hotelListView.setVisibility(View.VISIBLE);
			}
			// The adapter was built on currentResult.hotels, so merging into that list and
			// notifying is enough to show the new rows.
			currentResult.mergeFrom(newResult);
			hotelAdapter.notifyDataSetChanged();
			// Images are loaded by a separate thread only off Wi-Fi, with loadImagesMode other
			// than 0 or 1, and when no image load is already running (loadingImages is cleared by
			// resetLoadingImages).
			if (!isWifi && !isWifi && loadImagesMode != 0 && 1 != loadImagesMode && !loadingImages) {
				loadingImages = true;
				new HotelListImageLoadThread(this).start();
			}
		}
	}

	/**
	 * Highlights the tab whose id equals mode (1 price, 2 star, 4 brand) and dims the other two.
	 */
	void selectFilterTab(int mode) {
		filterMode = mode;
		priceFilterView.setTextColor(1 == filterMode ? selectedTabColor : normalTabColor);
		starFilterView.setTextColor(2 == filterMode ? selectedTabColor : normalTabColor);
		brandFilterView.setTextColor(4 == filterMode ? selectedTabColor : normalTabColor);
	}

	void loadHotelsInBackground() {
		loadHotels(false);
	}

	/**
	 * Star filter: resets the brand to 0 and both prices to -1 so only the star code applies.
	 */
	void applyStarFilter(int starCode) {
		clearHotelImages();
		searchParams.starCode = starCode;
		searchParams.hotelBrandId = 0;
		searchParams.lowestPrice = -1;
		searchParams.highestPrice = -1;
		currentPage = 0;
		hotelListView.setSelection(0);
		loadHotels(true);
	}

	/**
	 * Brand filter: resets the star code and both prices to -1 so only the brand applies.
	 */
	void applyBrandFilter(int brandId) {
		clearHotelImages();
		searchParams.hotelBrandId = brandId;
		searchParams.starCode = -1;
		searchParams.lowestPrice = -1;
		searchParams.highestPrice = -1;
		currentPage = 0;
		hotelListView.setSelection(0);
		loadHotels(true);
	}

	void resetListCleared() {
		listCleared = false;
	}

	void resetLoadingImages() {
		loadingImages = false;
	}

	void dialHotLine() {
		// An empty or missing hot_line setting falls back to the built-in number, and dashes are
		// stripped before building the tel: URI.
		String hotLine = config.getSetting("hot_line");
		Uri uri = Uri.parse("tel:" + (TextUtils.isEmpty(hotLine)
				? getString(R.string.hot_tele_no) : hotLine).replace("-", ""));
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_list_layout);

		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		config = LocalConfig.getInstance();
		imageCache = ImageCache.getInstance();
		currentResult = new HotelListRespond();
		hotelImages = new ArrayList();
		loadingImages = false;
		listCleared = false;
		// Placeholder image shown by the adapter for hotels whose image is not available.
		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hotel_pic);
		canAutoLoad = true;
		skipNextClear = true;
		filterMode = FILTER_LOWERPRICE;
		selectedTabColor =  getResources().getColor(R.color.hotel_detail_tab_selected);
		normalTabColor = getResources().getColor(R.color.hotel_list_filter_text);

		priceFilterView = (TextView) findViewById(R.id.tv_filter_price);
		priceFilterView.setTextColor(selectedTabColor);

		starFilterView = (TextView) findViewById(R.id.tv_filter_starcode);
		brandFilterView = (TextView) findViewById(R.id.tv_filter_distance);

		Button btn_back = (Button) findViewById(R.id.btn_hotel_list_back);
		btn_back.setOnClickListener(new ListBackClickListener(this));

		Button btn_tel_order = (Button) findViewById(R.id.btn_tel_order);
		btn_tel_order.setOnClickListener(new HotelListDialClickListener(this));

		priceSummaries = getResources().getStringArray(R.array.price_range_summary);
		priceValues = getResources().getIntArray(R.array.price_range_value);
		selectedPriceIndex = 0;
		priceAdapter = new SingleChoiceAdapter(this, inflater, priceSummaries);

		starSummaries = getResources().getStringArray(R.array.star_code_summary);
		starValues = getResources().getIntArray(R.array.star_code_value);
		selectedStarIndex = 0;
		starAdapter = new SingleChoiceAdapter(this, inflater, starSummaries);

		brandNames = getResources().getStringArray(R.array.brand_name);
		brandValues = getResources().getIntArray(R.array.brand_value);
		selectedBrandIndex = 0;
		brandAdapter = new SingleChoiceAdapter(this, inflater, brandNames);

		LinearLayout priceLayout = (LinearLayout) findViewById(R.id.ll_filter_price);
		priceLayout.setOnClickListener(new OpenPriceDialogClickListener(this));

		LinearLayout starLayout = (LinearLayout) findViewById(R.id.ll_filter_starcode);
		starLayout.setOnClickListener(new OpenStarDialogClickListener(this));

		LinearLayout brandLayout = (LinearLayout) findViewById(R.id.ll_filter_distance);
		brandLayout.setOnClickListener(new OpenBrandDialogClickListener(this));

		noHotelsView = (TextView) findViewById(R.id.tv_no_hotels);

		// Needs currentResult and hotelImages to exist first, because the adapter keeps those same
		// lists.
		hotelAdapter = new HotelListAdapter(this, currentResult.hotels, hotelImages, placeholderBitmap);
		hotelListView = (ListView) findViewById(R.id.list_view);
		hotelListView.setOnItemClickListener(new HotelItemClickListener(this));

		footerView = inflater.inflate(R.layout.list_view_footer_layout, null, false);
		goTopButton = (Button) footerView.findViewById(R.id.btn_go_top);
		goTopButton.setOnClickListener(new ScrollToTopClickListener(this));
		showMoreButton = (Button) footerView.findViewById(R.id.btn_show_more);
		showMoreButton.setOnClickListener(new NextPageClickListener(this));
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.ll_wait_for_loading);
		// The footer is added before setAdapter, as older ListView versions require.
		hotelListView.addFooterView(footerView);
		hotelListView.setAdapter(hotelAdapter);
		hotelListView.setOnScrollListener(this);

		// Must run before pageSize is copied into the request below.
		readSettings();
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();

		searchParams = new HotelListRequest();
		searchParams.clientInfo.deviceId = config.getDeviceId();
		searchParams.cityName = extra.getString("cityname");
		// Bargain-price searches hide the filter bar and send no check-in or check-out dates.
		if (extra.getBoolean("bargain_price")) {
			searchParams.filter = FILTER_LOWERPRICE;
			findViewById(R.id.ll_filter).setVisibility(View.GONE);
		} else {
			searchParams.checkInDate = extra.getLong("checkin");
			searchParams.checkOutDate = extra.getLong("checkout");
			hotelAdapter.setDates(searchParams.checkInDate, searchParams.checkOutDate);
			findViewById(R.id.ll_filter).setVisibility(View.VISIBLE);
		}

		searchParams.pageSize = pageSize;
		// Missing int extras read as 0, so prices, star code and brand default to 0 when the
		// caller omits them.
		searchParams.lowestPrice = extra.getInt("min_price");
		searchParams.highestPrice = extra.getInt("max_price");
		searchParams.orderBy = 1;
		searchParams.isPositioning = false;

		//To search by hotel name
		String hotelName = extra.getString("hotel_name");
		if (null != hotelName) {
			searchParams.hotelName = hotelName;
		}

		//To search by star code
		int starCode = extra.getInt("star_code");
		searchParams.starCode = starCode;

		//To search by area name
		String areaName = extra.getString("area_name");
		if (null != areaName) {
			searchParams.areaName = areaName;
		}

		//To search by hotel brand id
		int brandId = extra.getInt("brand_id");
		searchParams.hotelBrandId = brandId;

		// The first page loads with the footer's loading row rather than the wait dialog.
		loadHotels(false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch(id) {
		case PRICE_RANGE_DIALOG:
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setTitle(R.string.hotel_price_label);
			dialog.setOnDismissListener(new PriceDialogDismissListener(this));
			View dlg_view = inflater.inflate(R.layout.dialog_content, null);
			ListView lv = (ListView) dlg_view.findViewById(R.id.my_list_view);
			lv.setAdapter(this.priceAdapter);
			lv.setOnItemClickListener(new PriceRangeItemClickListener(this, dialog));
			dialog.setContentView(dlg_view);
			break;
		case STAR_CODE_DIALOG:
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setTitle(R.string.hotel_star);
			dialog.setOnDismissListener(new StarDialogDismissListener(this));
			View dlg_view2 = inflater.inflate(R.layout.dialog_content, null);
			ListView lv2 = (ListView) dlg_view2.findViewById(R.id.my_list_view);
			lv2.setAdapter(this.starAdapter);
			lv2.setOnItemClickListener(new StarFilterItemClickListener(this, dialog));
			dialog.setContentView(dlg_view2);
			break;
		case BRAND_NAME_DIALOG:
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setTitle(R.string.brand_name);
			dialog.setOnDismissListener(new BrandDialogDismissListener(this));
			View dlg_view3 = inflater.inflate(R.layout.dialog_content, null);
			ListView lv3 = (ListView) dlg_view3.findViewById(R.id.my_list_view);
			lv3.setAdapter(this.brandAdapter);
			lv3.setOnItemClickListener(new BrandFilterItemClickListener(this, dialog));
			dialog.setContentView(dlg_view3);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		if (hotelImages != null) {
			hotelImages.clear();
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
		case PRICE_RANGE_DIALOG:
			priceAdapter.setSelectedIndex(selectedPriceIndex);
			priceAdapter.notifyDataSetChanged();
			break;
		case STAR_CODE_DIALOG:
			starAdapter.setSelectedIndex(selectedStarIndex);
			starAdapter.notifyDataSetChanged();
			break;
		case BRAND_NAME_DIALOG:
			brandAdapter.setSelectedIndex(selectedBrandIndex);
			brandAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onResume() {
		// Settings are re-read on every resume, so a changed page size is used by the next
		// request.
		readSettings();
		searchParams.pageSize = pageSize;
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires once the last row, including the footer, is visible, auto-load applies to this
		// network, no automatic load is pending, and more pages remain.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0
				&& (autoLoadMode & CommonUtils.getNetworkType(this)) > 0
				&& canAutoLoad
				&& totalPages > currentPage) {
			// Cleared before the load starts, so further scroll callbacks during that load cannot
			// request another page.
			this.canAutoLoad = false;
			currentPage++;
			loadHotels(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
