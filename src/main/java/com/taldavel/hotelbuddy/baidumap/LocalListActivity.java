/*
 * Shows hotels around a given point as a paged list that can be narrowed or widened by search
 * range. onCreate takes the city, dates, coordinates, range index and any pre-fetched hotel bytes
 * from the intent; without usable bytes it calls loadHotels, which starts a LocalLoadThread.
 * requestHotels performs the blocking POST for the page in currentPage. Each page lands in
 * extraHotelList, and updateHotelList merges it into hotelList and copies the hotels inside the
 * current range into filteredHotelList, whose list the adapter displays. currentPage and pageCount
 * drive the footer buttons, and the three range indices decide what the back switch returns.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavel.hotelbuddy.LocalConfig;
import com.taldavel.hotelbuddy.R;
import com.taldavel.hotelbuddy.dialog.HotelListAdapter;
import com.taldavel.hotelbuddy.dialog.SingleChoiceAdapter;
import com.taldavel.hotelbuddy.dialog.WaitDialog;
import com.taldavel.hotelbuddy.netutils.HotelItem;
import com.taldavel.hotelbuddy.netutils.HotelListQuery;
import com.taldavel.hotelbuddy.netutils.HotelListRequest;
import com.taldavel.hotelbuddy.netutils.HotelListRespond;
import com.taldavel.hotelbuddy.utils.CommonUtils;
import com.taldavel.hotelbuddy.utils.ImageCache;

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

public class LocalListActivity extends Activity {

	final static private String TAG = "LocalListActivity";

	/**
	 * Id passed to showDialog for the range picker; onCreateDialog and onPrepareDialog both switch
	 * on it.
	 */
	final static int DIALOG_SEARCH_RANGE = 1;

	LocalConfig settings;

	ListView listView;

	/**
	 * Set when an image load thread is started, so the offline path of updateHotelList does not
	 * start a second one.
	 */
	boolean requesting;
	/**
	 * Becomes true once loadHotels has shown the wait dialog.
	 */
	boolean loadingShown;

	WaitDialog loadingDialog;

	private LayoutInflater inflater;

	private Bitmap placeholderBitmap;

	int loadImagesInList;

	/**
	 * Last load error: a resource message optionally followed by the HTTP status or exception
	 * text, or the server's own message, or empty after a successful request.
	 */
	String errorMessage;

	ImageCache imageCache;

	boolean useImageCache;

	/**
	 * All hotels loaded so far; cleared when page 0 arrives and extended by each later page.
	 */
	HotelListRespond hotelList;

	/**
	 * The most recently parsed page, merged into hotelList by updateHotelList.
	 */
	HotelListRespond extraHotelList;

	HotelListAdapter hotelAdapter;

	HotelListRequest searchParams;

	private Button goTopButton;

	private Button showMoreButton;

	private LinearLayout loadingLayout;

	private String[] rangeSummaries;

	/**
	 * Range values from resources; rangeIndex, initialRangeIndex and maxRangeIndex all index this
	 * array.
	 */
	int []rangeValues;

	int rangeIndex;

	/**
	 * Range index the activity was opened with; BackClickListener compares the other two indices
	 * against it.
	 */
	int initialRangeIndex;

	boolean loadingMore;

	/**
	 * Zero-based page that requestHotels sends as pageIndex.
	 */
	int currentPage = 0;

	/**
	 * Index of the last page, not the page count: 65 hotels at page size 30 give (65 - 1) / 30 =
	 * 2, and 30 hotels give 0.
	 */
	int pageCount = 0;

	/**
	 * Refreshed by loadHotels from CommonUtils.getNetworkType; only type 1 counts as available.
	 */
	boolean networkAvailable;

	TextView noHotelsView;

	private View footerView;

	TextView rangeLabel;

	private SingleChoiceAdapter rangeAdapter;

	Toast toast;

	int maxRangeIndex;

	/**
	 * Raw response bytes of the last page fetched at the widest range reached, returned to the
	 * caller under hl.
	 */
	byte[] hotelsBytes;

	/**
	 * Its hotels list is the one handed to the adapter, so filterHotels clears and refills it in
	 * place rather than replacing it.
	 */
	HotelListRespond filteredHotelList;

	List hotelImages;

	Handler handler = new LocalListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_list);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		settings = LocalConfig.getInstance();
		imageCache = ImageCache.getInstance();
		hotelList = new HotelListRespond();
		filteredHotelList = new HotelListRespond();
		hotelImages = new ArrayList();
		requesting = false;
		loadingMore = false;
		placeholderBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.hotel_pic);
		rangeIndex = 0;
		rangeValues = getResources().getIntArray(R.array.search_range_map_value);
		rangeIndex = 0;
		// rangeIndex is first matched against the saved search_range setting for the initial
		// label; the range extra read below overrides it.
		for (int i : rangeValues) {
			if (Integer.valueOf(settings.getSetting("search_range")) == i) {
				break;
			}
			rangeIndex ++;
		}
		rangeSummaries = getResources().getStringArray(R.array.search_range_map_summary);
		rangeAdapter = new SingleChoiceAdapter(
				this, inflater, rangeSummaries);
		((Button) this.findViewById(R.id.btn_hotel_list_back))
				.setOnClickListener(new FinishClickListener(this));
		((Button) this.findViewById(R.id.btn_tel))
				.setOnClickListener(new CallHotlineClickListener(this));
		rangeLabel = (TextView) this.findViewById(R.id.tv_search_range_label);
		rangeLabel.setText(rangeValues[rangeIndex]
				+ this.getString(R.string.range_unit));
		rangeLabel.setOnClickListener(new SearchRangeClickListener(this));
		((TextView) findViewById(R.id.ib_switch))
				.setOnClickListener(new BackClickListener(this));
		noHotelsView = (TextView) findViewById(R.id.tv_no_hotels);
		hotelAdapter = new HotelListAdapter(this, filteredHotelList.hotels,
				hotelImages, placeholderBitmap);
		hotelAdapter.enableDistance();
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(new HotelItemClickListener(this));

		footerView = inflater.inflate(R.layout.list_view_footer_layout, null,
				false);
		goTopButton = (Button) footerView.findViewById(R.id.btn_go_top);
		goTopButton.setOnClickListener(new GoTopClickListener(this));

		showMoreButton = (Button) footerView.findViewById(R.id.btn_show_more);
		showMoreButton.setOnClickListener(new ShowMoreClickListener(this));

		loadingLayout = (LinearLayout) footerView
				.findViewById(R.id.ll_wait_for_loading);

		listView.addFooterView(footerView);
		listView.setAdapter(hotelAdapter);

		loadImagesInList = Integer.valueOf(settings
				.getSetting("load_images_in_list"));

		useImageCache = Integer.valueOf(settings.getSetting("image_cache")) > 0;

		Bundle extras = this.getIntent().getExtras();

		searchParams = new HotelListRequest();
		searchParams.clientInfo.deviceId = settings.getDeviceId();
		searchParams.cityName = extras.getString("cityname");
		searchParams.checkInDate = extras.getLong("checkin");
		searchParams.checkOutDate = extras.getLong("checkout");
		searchParams.latitude = extras.getDouble("lat");
		searchParams.longitude = extras.getDouble("lng");
		// The caller's range wins; initial and max start equal, so back returns RESULT_CANCELED
		// until the range changes.
		rangeIndex = extras.getInt("range");
		initialRangeIndex = rangeIndex;
		maxRangeIndex = rangeIndex;
		rangeLabel.setText(rangeValues[rangeIndex]
				+ this.getString(R.string.range_unit));
		// Falls back to 30 hotels per page when the extra is missing.
		searchParams.pageSize = extras.getByte("page_size", (byte) 30);
		byte[] data = extras.getByteArray("hotels");
		searchParams.radius = rangeValues[rangeIndex];
		searchParams.isPositioning = true;
		searchParams.orderBy = 2;

		// Pre-fetched bytes skip the first request; missing, unparsable or error-flagged data
		// falls back to a load behind the footer spinner.
		if (null == data || data.length == 0) {
			loadHotels(false);
		} else {
			extraHotelList = new HotelListRespond();
			if (extraHotelList.parseBytes(data)) {
				if (extraHotelList.isError) {
					loadHotels(false);
				} else {
					// pageCount is derived only for page 0, here from the pre-fetched response.
					if (searchParams.pageIndex == 0) {
						pageCount = (extraHotelList.hotelCount - 1)
								/ searchParams.pageSize;
					}
					updateFooter(false);
					// extraHotelList is set at this point, which updateHotelList requires; passing
					// true forces an image load thread.
					updateHotelList(true);
				}
			} else {
				loadHotels(false);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// A new dialog and content view are built on each call; only the range picker gets
		// content, and other ids return an empty dialog.
		Dialog dialog = null;
		dialog = new Dialog(this, R.style.my_dialog);
		dialog.setOnDismissListener(new DialogDismissListener(this));
		View contentView;
		contentView = inflater.inflate(R.layout.dialog_content, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.my_list_view);
		switch (id) {
		case DIALOG_SEARCH_RANGE:
			dialog.setTitle(R.string.search_range_lable);
			listView.setAdapter(rangeAdapter);
			listView.setOnItemClickListener(new RangeItemClickListener(
					this, dialog));
			dialog.setContentView(contentView);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Drops the decoded list images before the activity goes away and asks the VM to collect
		// them.
		if (null != hotelImages) {
			hotelImages.clear();
			System.gc();
		}
		super.onDestroy();
	}

	/**
	 * Performs a blocking HTTP POST for page currentPage, so it must stay off the main thread. It
	 * returns the parsed page, or null on any failure with errorMessage describing it. On success
	 * it clears errorMessage, recomputes pageCount for page 0 and keeps the raw bytes when the
	 * request used the widest range reached.
	 */
	final HotelListRespond requestHotels() {
		HotelListRespond postResult = null;
		searchParams.pageIndex = currentPage;
		HotelListQuery hlQuery = new HotelListQuery(searchParams);

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(this.settings.getHotelUrl());
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					hlQuery.buildParams(settings.isChineseLocale()), "UTF-8");
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();

			if (HttpStatus.SC_OK != statusCode) {
				Log.w(TAG, "http status code: " + statusCode);
				this.errorMessage = this
						.getString(R.string.error_network_connect)
						+ " - " + statusCode;
			} else {
				InputStream inputStream = response.getEntity().getContent();
				postResult = new HotelListRespond();
				byte[] data = CommonUtils.readBytes(inputStream);
				// Unparsable bodies and server-flagged errors both return null; only the latter
				// keeps the server's message.
				if (postResult.parseBytes(data) == false) {
					postResult = null;
					Log.w(TAG, "Error: " + hotelList.isError);
					this.errorMessage = this
							.getString(R.string.error_network_connect);
				} else if (postResult.isError) {
					this.errorMessage = postResult.errorMessage;
					postResult = null;
				} else {
					this.errorMessage = "";

					if (searchParams.pageIndex == 0) {
						pageCount = (postResult.hotelCount - 1)
								/ searchParams.pageSize;
					}
					// If rangeValues[maxRangeIndex] is 5000 and radius is 5000 the bytes are kept;
					// a narrower request leaves the earlier bytes untouched.
					if (rangeValues[maxRangeIndex] == searchParams.radius) {
						hotelsBytes = data;
					}
				}
			}
		} catch (IllegalStateException e) {
			postResult = null;
			Log.w(TAG, "IllegalStateException: " + e.getMessage());
			this.errorMessage = this
					.getString(R.string.error_network_connect)
					+ " - " + e.getMessage();
		} catch (ClientProtocolException e) {
			postResult = null;
			Log.w(TAG, "ClientProtocolException: " + e.getMessage());
			this.errorMessage = this
					.getString(R.string.error_network_connect)
					+ " - " + e.getMessage();
		} catch (IOException e) {
			postResult = null;
			Log.w(TAG, "IOException: " + e.getMessage());
			this.errorMessage = this
					.getString(R.string.error_network_connect)
					+ " - " + e.getMessage();
		} catch (Exception e) {
			postResult = null;
			Log.w(TAG, "Fail to post " + e.getMessage());
			this.errorMessage = this
					.getString(R.string.error_network_connect)
					+ " - " + e.getMessage();
		}

		return postResult;
	}

    /**
     * Keeps hotels closer than distance plus 100: for distance 1000 an item at 1099 stays and one
     * at 1100 is dropped. When hotelList is empty the filtered list is left as it was.
     */
    private void filterHotels(int distance) {
		if (null != hotelList && hotelList.hotels.size() > 0) {
			if (null == filteredHotelList) {
				filteredHotelList = new HotelListRespond();
			} else {
				filteredHotelList.hotels.clear();
			}
			for (HotelItem item : hotelList.hotels) {
				if (distance + 100 > item.distance) {
					filteredHotelList.hotels.add(item);
				}
			}
		}
    }

	/**
	 * Reuses one Toast, so a new message replaces the shown text instead of queueing another
	 * toast.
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
	 * Folds extraHotelList into hotelList and refreshes the display, doing nothing while either is
	 * null. Page 0 replaces everything loaded, later pages append. The empty view is chosen before
	 * the merge, from the old list and the new page together. An image thread starts when
	 * loadImages is true, or when offline with loadImagesInList neither 0 nor 1 and no load
	 * running.
	 */
	void updateHotelList(boolean loadImages) {
		if (null != hotelList && null != extraHotelList) {
			if (currentPage == 0) {
				hotelList.hotels.clear();
			}

			if (hotelList.hotels.size() == 0 && extraHotelList.hotels.size() == 0) {
				noHotelsView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				noHotelsView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			hotelList.mergeFrom(extraHotelList);
			// Filtering by the current range refills the list the adapter shows, so the notify
			// must follow it.
			filterHotels(rangeValues[rangeIndex]);
			hotelAdapter.notifyDataSetChanged();
			// start loading the list images
			if (loadImages || !networkAvailable) {
				if (loadImages || (!networkAvailable
						&& 1 != loadImagesInList && 0 != loadImagesInList
						&& !requesting)) {
					requesting = true;
					new ImageLoadThread(this).start();
				}
			}
		}
	}

	/**
	 * Starts loading the page in currentPage on a LocalLoadThread after refreshing
	 * networkAvailable. With showDialog a wait dialog covers the screen; otherwise only the footer
	 * spinner appears.
	 */
	final void loadHotels(boolean showDialog) {
		networkAvailable = 1 == CommonUtils.getNetworkType(this);

		if (showDialog) {
			loadingShown = showDialog;
			loadingDialog = WaitDialog.show(this,
					getString(R.string.waiting_dlg_title),
					getString(R.string.wait_msg_loading_hotels));
		} else {
			updateFooter(true);
		}

		new LocalLoadThread(this).start();
	}

	/**
	 * loading true means a load is in progress. False sets the footer for the page state.
	 */
	final void updateFooter(boolean loading) {
		if (loading) {
			showMoreButton.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			// A last index of 0 means a single page: no Show More, and the empty view when nothing
			// is loaded.
			if (pageCount <= 0) {
				showMoreButton.setVisibility(View.GONE);
				if (null == hotelList || hotelList.hotels.size() == 0) {
					noHotelsView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else if (currentPage < pageCount) {
				showMoreButton.setVisibility(View.VISIBLE);
				goTopButton.setVisibility(View.GONE);
			} else {
				showMoreButton.setVisibility(View.GONE);
				goTopButton.setVisibility(View.VISIBLE);
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}

	// a wider range needs a new request, a narrower one filters the loaded hotels
	void applySearchRange() {
		int range = rangeValues[rangeIndex];
		rangeLabel.setText(range + this.getString(R.string.range_unit));
		// Radius only grows: after widening to 5000, picking 1000 filters locally without lowering
		// it, so going back to 5000 also stays local.
		if (searchParams.radius < range) {
			searchParams.radius = range;
			loadHotels(true);
		} else {
			filterHotels(range);
			if (filteredHotelList.hotels.size() == 0) {
				noHotelsView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				noHotelsView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// The adapter is handed the same filtered list object again before being notified.
				hotelAdapter.setHotels(filteredHotelList.hotels);
				hotelAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_SEARCH_RANGE:
			// Runs on every showDialog, so the checked row tracks rangeIndex even though the
			// dialog itself is created once.
			rangeAdapter.setSelectedIndex(rangeIndex);
			rangeAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
