/*
 * Shows one hotel's details in four tabs. onCreate reads the hotel id, dates, star code, name,
 * rating and address from the launching Intent, shows any cached picture and starts
 * HotelDetailsLoadThread; fetchDetail posts the detail request, and showDetail and buildPages then
 * reveal the content and fill the pages map that the view switcher displays by tab index. The
 * comments tab and the picture tab load lazily the first time they are selected, guarded by
 * commentState and galleryState. The paused flag is set in onPause and when back is pressed during
 * gallery loading, and is cleared in onResume.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.taldavel.hotelbuddy.netutils.CommentsQuery;
import com.taldavel.hotelbuddy.netutils.CommentsRequest;
import com.taldavel.hotelbuddy.netutils.HotelCommentsRespond;
import com.taldavel.hotelbuddy.netutils.HotelDetailQuery;
import com.taldavel.hotelbuddy.netutils.HotelDetailRequest;
import com.taldavel.hotelbuddy.netutils.HotelDetailRespond;
import com.taldavel.hotelbuddy.utils.CommonUtils;
import com.taldavel.hotelbuddy.utils.ImageCache;

import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class HotelDetailsActivity extends Activity implements ViewSwitcher.ViewFactory {

	/**
	 * Sent to the handler by onKeyDown when back is pressed while gallery images are still
	 * loading.
	 */
	private static final int MSG_RECEIVE_IMAGE = 2;

	private String hotelId;
	private String deviceId;
	/**
	 * Check-in and check-out times in epoch milliseconds, taken from the Intent and sent with the
	 * detail request.
	 */
	long checkinDate;
	long checkoutDate;
	/**
	 * Star code from the Intent, or -1 if absent; it also overwrites the star value in the parsed
	 * detail response.
	 */
	int starCode;
	
	LocalConfig settings;
	/**
	 * Bit mask ANDed with CommonUtils.getNetworkType in showDetail; the hotel picture is fetched
	 * only when the two share a bit.
	 */
	int imageMode;
	int mobileImagesCount;
	int wifiImagesCount;

	ImageView detailImage;
	private TextView nameView;
	private RatingBar starBar;
	private TextView ratingView;
	private TextView addressView;
	private TextView dateView;
	View waitingView;
	View buttonsView;

	private Button roomTypeButton;
	private Button roomDescButton;
	private Button roomRatingButton;
	private Button roomPicButton;
	
	/**
	 * Index of the shown tab; onCreate sets it to -1 so that the first selectTab call for any tab
	 * 0 to 3 takes effect.
	 */
	private int currentTab;
	private int normalColor;
	private int selectedColor;

	HotelDetailViewSwitcher viewSwitcher;
	View galleryView;
	View commentView;
	HashMap pages;
	Gallery gallery;
	ImageSwitcher imageSwitcher;
	
	/**
	 * Set in onCreate to 100 on high-density screens and to 64 otherwise.
	 */
	int thumbnailSize;
	
	private Toast toast;
	
	LayoutInflater inflater;
	RoomTypeAdapter roomTypeAdapter;
	RatingAdapter ratingAdapter;
	HotelDetailRespond detailResponse;
	HotelCommentsRespond ratingResponse;
	Bitmap roomPlaceholder;
	Bitmap[] galleryBitmaps;
	String responseBody;
	/**
	 * Load state of the picture tab: 0 not requested, 1 load thread started, 2 loaded (set by
	 * markGalleryLoaded).
	 */
	byte galleryState;
	/**
	 * Load state of the comments tab, with the same values; fetchComments sets 2 on success, and
	 * resetCommentState puts it back to 0.
	 */
	byte commentState;
	boolean paused;
	
	boolean useImageCache;
	ImageCache imageCache;
	HotelImageAdapter galleryAdapter;
	
	boolean stopImageLoading;
	
	/**
	 * Every value is parsed with Integer.valueOf, so a missing or non-numeric setting throws
	 * NumberFormatException; it runs again in onResume so that changed settings apply when the
	 * screen returns.
	 */
	private void loadSettings() {

		final String cacheSize = settings.getSetting("image_cache");
		// Any positive cache size turns on the image cache; 0 or less downloads the picture
		// directly.
		useImageCache = Integer.valueOf(cacheSize) > 0;
		final String imageModeString = settings.getSetting("load_home_image_in_detail");
		imageMode = Integer.valueOf(imageModeString);
		
		wifiImagesCount = Integer.valueOf(settings.getSetting("load_images_use_wifi"));
		mobileImagesCount = Integer.valueOf(settings.getSetting("load_images_use_mobile"));
	}
	
	/**
	 * Does nothing when idx is already the current tab; otherwise it recolours all four buttons,
	 * shows page idx and may start a single loader thread.
	 */
	private void selectTab(int idx) {
		if (idx != currentTab) {
			roomTypeButton.setTextColor(idx == 0 ? selectedColor : normalColor);
			roomDescButton.setTextColor(1 == idx ? selectedColor : normalColor);
			roomRatingButton.setTextColor(2 == idx ? selectedColor : normalColor);
			roomPicButton.setTextColor(3 == idx ? selectedColor : normalColor);
			viewSwitcher.showPage(idx);
			currentTab = idx;
			// With no network the tab still switches, but its state stays 0, so a later visit to
			// that tab starts the load then.
			final boolean hasNetwork = CommonUtils.getNetworkType(this) > 0;
			if (hasNetwork) {
				// Setting the state to 1 before starting the thread keeps later switches back to
				// this tab from starting a second loader.
				if (idx == 2 && commentState == 0) {
					commentState = 1;
					new CommentsLoadThread(this).start();
				} else if (idx == 3 && galleryState == 0) {
					galleryState = 1;
					new GalleryImageLoadThread(this).start();
				}
			}
		}
	}

	// Hides the waiting view and shows the hotel picture once the details have arrived
	static void showDetail(final HotelDetailsActivity activity) {
		if (activity.detailResponse != null) {
			activity.waitingView.setVisibility(View.GONE);
			activity.viewSwitcher.setVisibility(View.VISIBLE);
			activity.buttonsView.setVisibility(View.VISIBLE);
			// The star code from the list screen replaces the value parsed from the response.
			activity.detailResponse.star = activity.starCode;
			// The picture is fetched on its own thread and shown on the UI thread when it arrives.
			new Thread() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					// For example, imageMode 3 with network type 2 gives 2, so the picture is
					// fetched; imageMode 1 with type 2 gives 0, so only the default drawable is
					// shown.
					if ((activity.imageMode & CommonUtils.getNetworkType(activity)) > 0) {
						if (activity.useImageCache) {
							bitmap = activity.imageCache.getImage(activity.detailResponse.picUrl,
									activity.detailResponse.hotelId);
						} else {
							bitmap = CommonUtils.downloadBitmap(activity.detailResponse.picUrl);
						}
					}
					// A null bitmap (failed download, cache miss or a network type the mask
					// rejects) falls back to the bundled hotel_detail drawable.
					final Bitmap shown = bitmap == null
							? BitmapFactory.decodeResource(activity.getResources(), R.drawable.hotel_detail)
							: bitmap;
					// The bitmap is built on the worker thread, but setImageBitmap must run on the
					// UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.detailImage.setImageBitmap(shown);
						}
					});
				}
			}.start();
		}
	}

	/**
	 * Static bridge that lets helper classes reach the private selectTab.
	 */
	static void switchTab(HotelDetailsActivity activity, int idx) {
		activity.selectTab(idx);
	}

	static void showMessage(HotelDetailsActivity activity, String text) {
		activity.showToast(text);
	}
	
	/**
	 * One Toast is reused, so a new message replaces the text of the visible one instead of
	 * queueing another toast.
	 */
	private void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	// Inflates the room type, description, comment and gallery pages
	static void buildPages(HotelDetailsActivity activity) {
		ListView roomList = (ListView) activity.inflater.inflate(R.layout.hotel_room_type, null);
		activity.roomTypeAdapter = new RoomTypeAdapter(activity, activity, activity.detailResponse.rooms);
		roomList.setAdapter(activity.roomTypeAdapter);
		roomList.setOnItemClickListener(new RoomTypeItemClickListener(activity));
		activity.pages.put(0, roomList);
		View descView = activity.inflater.inflate(R.layout.hotel_detail_desc_layout, null);
		// The no-description hint and hidden labels apply only when all three texts are empty; if
		// any one is present, all three sections are shown, possibly with blank bodies.
		if (TextUtils.isEmpty(activity.detailResponse.featureInfo) && TextUtils.isEmpty(activity.detailResponse.generalAmenities)
				&& TextUtils.isEmpty(activity.detailResponse.trafficInfo)) {
			descView.findViewById(R.id.tv_no_hotels_desc).setVisibility(View.VISIBLE);
			descView.findViewById(R.id.tv_hotel_feature_label).setVisibility(View.GONE);
			descView.findViewById(R.id.hotel_detail_feature).setVisibility(View.GONE);
			descView.findViewById(R.id.tv_hotel_amenities_label).setVisibility(View.GONE);
			descView.findViewById(R.id.hotel_detail_amenities).setVisibility(View.GONE);
			descView.findViewById(R.id.tv_hotel_transfic_label).setVisibility(View.GONE);
			descView.findViewById(R.id.hotel_detail_transfic).setVisibility(View.GONE);
		} else {
			((TextView) descView.findViewById(R.id.tv_hotel_feature_label)).getPaint().setFakeBoldText(true);
			((TextView) descView.findViewById(R.id.hotel_detail_feature)).setText(activity.detailResponse.featureInfo);
			((TextView) descView.findViewById(R.id.tv_hotel_amenities_label)).getPaint().setFakeBoldText(true);
			((TextView) descView.findViewById(R.id.hotel_detail_amenities)).setText(activity.detailResponse.generalAmenities);
			((TextView) descView.findViewById(R.id.tv_hotel_transfic_label)).getPaint().setFakeBoldText(true);
			((TextView) descView.findViewById(R.id.hotel_detail_transfic)).setText(activity.detailResponse.trafficInfo);
		}
		activity.pages.put(1, descView);
		// The comment and gallery pages are kept in fields because showComments and showGallery
		// later look up their loading and list views in them.
		activity.commentView = activity.inflater.inflate(R.layout.hotel_detail_comment, null);
		activity.pages.put(2, activity.commentView);
		activity.galleryView = activity.inflater.inflate(R.layout.hotel_detail_gallery, null);
		activity.pages.put(3, activity.galleryView);
	}
	
	/**
	 * Blocking network call, so it must stay off the UI thread. It returns true only for a 200
	 * status with a non-empty body that parses and has no error flag; any exception is logged and
	 * gives false.
	 */
	final boolean fetchDetail() {
		boolean res = false;
		
		HotelDetailRequest request = new HotelDetailRequest();
		request.clientInfo.deviceId = deviceId;
		request.hotelId = hotelId;
		request.checkInDate = checkinDate;
		request.checkOutDate = checkoutDate;
		HotelDetailQuery detailQuery = new HotelDetailQuery(
				request);
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(settings.getHotelUrl());
			// The form parameters depend on whether the app runs in a Chinese locale, and they are
			// encoded as UTF-8.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(detailQuery.buildParams(settings.isChineseLocale()), HTTP.UTF_8);
			httppost.setEntity(entity);
			HttpResponse response = httpclient.execute(httppost);
			final int code = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK != code) {
				Log.w("HotelDetailsActivity", "http status code: " + code);
			} else {
				HttpEntity entityResponse = response.getEntity();
				responseBody = CommonUtils.readText(entityResponse
						.getContent());
				if (!TextUtils.isEmpty(responseBody)) {
					// Assigned before parsing, so detailResponse is non-null after any non-empty
					// 200 body, whatever this method returns.
					detailResponse = new HotelDetailRespond();
					if (!detailResponse.parseString(responseBody)) {
						Log.w("HotelDetailsActivity",
								"Error: " + detailResponse.isError);
					} else if (detailResponse.isError) {
						// The server's own error text is shown by the handler's message 100.
					} else {
						res = true;
					}
				}
			}
		} catch (IllegalStateException e) {
			Log.w("HotelDetailsActivity", "IllegalStateException: "
					+ e.getMessage());
		} catch (ClientProtocolException e) {
			Log.w("HotelDetailsActivity", "ClientProtocolException: "
					+ e.getMessage());
		} catch (IOException e) {
			Log.w("HotelDetailsActivity", "IOException: " + e.getMessage());
		} catch (Exception e) {
			Log.w("HotelDetailsActivity", "Fail to post " + e.getMessage());
		}
		
		return res;
	}

	// Shows the loaded ratings, or the empty hint when there are none
	static void showComments(HotelDetailsActivity activity) {
		// The loading indicator is hidden whether or not any comments came back.
		activity.commentView.findViewById(R.id.ll_comment_loading).setVisibility(View.GONE);
		if (activity.ratingResponse != null && activity.ratingResponse.comments != null
				&& activity.ratingResponse.comments.size() != 0) {
			ListView ratingList = (ListView) activity.commentView.findViewById(R.id.lv_hotel_rating);
			ratingList.setVisibility(View.VISIBLE);
			activity.commentView.findViewById(R.id.tv_no_hotels_rating).setVisibility(View.GONE);
			activity.ratingAdapter = new RatingAdapter(activity, activity, activity.ratingResponse.comments);
			ratingList.setAdapter(activity.ratingAdapter);
		} else {
			activity.commentView.findViewById(R.id.tv_no_hotels_rating).setVisibility(View.VISIBLE);
		}
		// If the user is still on tab 2 this call does nothing; if they moved away, it brings them
		// back to the comments.
		activity.selectTab(2);
	}

	/**
	 * Same request flow as fetchDetail, without a locale flag. On failure commentState stays at 1,
	 * so selectTab will not retry until resetCommentState sets it to 0.
	 */
	final boolean fetchComments() {
		boolean res = false;
		
		CommentsRequest request = new CommentsRequest();
		request.clientInfo.deviceId = deviceId;
		request.hotelId = hotelId;
		CommentsQuery ratingQuery = new CommentsQuery(
				request);
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(settings.getHotelUrl());
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					ratingQuery.buildParams(), HTTP.UTF_8);
			httppost.setEntity(entity);
			HttpResponse response = httpclient.execute(httppost);
			final int code = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK != code) {
				Log.w("HotelDetailsActivity", "http status code: " + code);
			} else {
				final HttpEntity entityResponse = response.getEntity();
				// This local variable shadows the responseBody field, so the comments body does
				// not overwrite the stored detail body.
				final String responseBody = CommonUtils.readText(entityResponse
						.getContent());
				if (!TextUtils.isEmpty(responseBody)) {
					ratingResponse = new HotelCommentsRespond();
					if (!ratingResponse.parseString(responseBody)) {
						Log.w("HotelDetailsActivity",
								"Error: " + ratingResponse.isError);
					} else if (ratingResponse.isError) {
						showToast(ratingResponse.errorMessage);
					} else {
						commentState = 2;
						res = true;
					}
				}
			}
		} catch (IllegalStateException e) {
			Log.w("HotelDetailsActivity", "IllegalStateException: "
					+ e.getMessage());
		} catch (ClientProtocolException e) {
			Log.w("HotelDetailsActivity", "ClientProtocolException: "
					+ e.getMessage());
		} catch (IOException e) {
			Log.w("HotelDetailsActivity", "IOException: " + e.getMessage());
		} catch (Exception e) {
			Log.w("HotelDetailsActivity", "Fail to post " + e.getMessage());
		}
		return res;
	}

	// Sets up the picture gallery, or the empty hint when there are no pictures
	static void showGallery(HotelDetailsActivity activity) {
		activity.galleryView.findViewById(R.id.ll_images_loading).setVisibility(View.GONE);
		if (activity.detailResponse != null && activity.detailResponse.picUrls != null
				&& activity.detailResponse.picUrls.size() != 0) {
			activity.gallery = (Gallery) activity.galleryView.findViewById(R.id.gallery_hotel);
			activity.imageSwitcher = (ImageSwitcher) activity.galleryView.findViewById(R.id.imageswitcher);
			// Makes the ImageSwitcher build its child views with this activity's makeView.
			activity.imageSwitcher.setFactory(activity);
			activity.galleryAdapter = new HotelImageAdapter(activity, activity);
			// The first picture is shown at once only if the loader has already filled
			// galleryBitmaps.
			if (activity.galleryBitmaps != null && activity.galleryBitmaps.length > 0) {
				activity.imageSwitcher.setImageDrawable(new BitmapDrawable(activity.galleryBitmaps[0]));
			}
			activity.gallery.setVisibility(View.VISIBLE);
			activity.imageSwitcher.setVisibility(View.VISIBLE);
			activity.gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(activity));
			activity.imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
			activity.imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
			activity.gallery.setAdapter(activity.galleryAdapter);
		} else {
			activity.galleryView.findViewById(R.id.iv_hotel_images).setVisibility(View.VISIBLE);
		}
		// Brings the user back to the picture tab if they left it, and does nothing if they are
		// still on it.
		activity.selectTab(3);
	}

	static void resetCommentState(HotelDetailsActivity activity) {
		activity.commentState = 0;
	}

	static void markGalleryLoaded(HotelDetailsActivity activity) {
		activity.galleryState = 2;
	}

	// Opens the dialer with the hotline, falling back to the built-in number
	static void dialHotline(HotelDetailsActivity activity) {
		String hotline = activity.settings.getSetting("hot_line");
		// An empty hot_line setting falls back to the hot_tele_no string; dashes are removed, so
		// "400-123-4567" becomes "tel:4001234567".
		Uri uri = Uri.parse("tel:" + (TextUtils.isEmpty(hotline)
				? activity.getString(R.string.hot_tele_no) : hotline).replace("-", ""));
		// ACTION_DIAL opens the dialer with the number filled in, without placing the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}
	
	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.hotel_detail_layout);
		final long now = System.currentTimeMillis();
		roomPlaceholder = BitmapFactory.decodeResource(getResources(),
				R.drawable.hotel_room);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		currentTab = -1;
		commentState = 0;
		galleryState = 0;
		normalColor = getResources().getColor(R.color.back_label);
		selectedColor = getResources().getColor(R.color.hotel_detail_tab_selected);
		settings = LocalConfig.getInstance();
		imageCache = ImageCache.getInstance();
		

		final int dpi = getResources().getDisplayMetrics().densityDpi;
        thumbnailSize = dpi == DisplayMetrics.DENSITY_HIGH ? 100 : 64;
        
		Intent intent = getIntent();
		hotelId = intent.getStringExtra("hotel_id");
		deviceId = intent.getStringExtra("device_id");
		checkinDate = intent.getLongExtra("checkin_date", now);
		// The default check-out time is 24*60*60*1000 = 86,400,000 ms (one day) after now; the
		// product fits in an int before it is added to the long.
		checkoutDate = intent.getLongExtra("checkout_date", now + 24 * 60 * 60 * 1000);
		starCode = intent.getIntExtra("star_code", -1);
		
		Button backBtn = (Button) findViewById(R.id.btn_hotel_list_back);
		backBtn.setOnClickListener(new FinishClickListener(this));
		
		Button telOrderBtn = (Button) findViewById(R.id.btn_tel_order);
		telOrderBtn.setOnClickListener(new HotelDetailsDialClickListener(this));

		detailImage = (ImageView) findViewById(R.id.iv_hotel_detail);
		nameView = (TextView) findViewById(R.id.tv_hotel_name_detail);
		nameView.getPaint().setFakeBoldText(true);
		starBar = (RatingBar) findViewById(R.id.spinner_hotel_detail_star);
		ratingView = (TextView) findViewById(R.id.hotel_detail_rating);
		addressView = (TextView) findViewById(R.id.tv_hotel_addr_detail);
		
		roomTypeButton =(Button) findViewById(R.id.hotel_room_type);
		roomTypeButton.setOnClickListener(new RoomTypeTabClickListener(this));
		roomDescButton =(Button) findViewById(R.id.hotel_room_desc);
		roomDescButton.setOnClickListener(new DescriptionTabClickListener(this));
		roomRatingButton =(Button) findViewById(R.id.hotel_room_rating);
		roomRatingButton.setOnClickListener(new RatingTabClickListener(this));
		roomPicButton =(Button) findViewById(R.id.hotel_room_pic);
		roomPicButton.setOnClickListener(new PictureTabClickListener(this));
		
		dateView = (TextView) findViewById(R.id.tv_checkinout_date);
		// Wraps the epoch milliseconds in java.sql.Date only so that CommonUtils.formatDate can
		// format them.
		dateView.setText(getString(R.string.hotel_checkin_date_label) + ": " + CommonUtils.formatDate(new Date(checkinDate))
				+ " " + getString(R.string.hotel_checkout_date_label) + ": " +  CommonUtils.formatDate(new Date(checkoutDate)));
		pages = new HashMap();
		viewSwitcher = (HotelDetailViewSwitcher) findViewById(R.id.iv_switcher);
		// The switcher receives the still-empty map; buildPages fills this same instance later.
		viewSwitcher.setViews(pages);
		waitingView = findViewById(R.id.ll_waiting);
		buttonsView = findViewById(R.id.ll_buttons);
		
		nameView.setText(intent.getStringExtra("hn"));

		starBar.setVisibility(View.VISIBLE);
		starBar.setRating(starCode);
		
		final float rating = intent.getFloatExtra("rating", 0f); 
		ratingView.setText(getString(R.string.hotel_rating, new Float(rating).toString()));
		addressView.setText(getString(R.string.hotel_addr) + ": " + intent.getStringExtra("addr"));
		
		// Looks up the cached picture by hotel id alone, with no URL, so something is shown before
		// the details arrive.
		Bitmap bm = imageCache.getImage(null, hotelId);
		detailImage.setImageBitmap(bm);
		
		// Settings must be loaded before the load thread starts, because showDetail reads
		// imageMode and useImageCache.
		loadSettings();
		new HotelDetailsLoadThread(this).start();
	}

	@Override
	protected void onDestroy() {
		// Clears the references to the gallery bitmaps and asks for a garbage collection.
		if (galleryBitmaps != null) {
			for (int i = 0; i < galleryBitmaps.length; ++i) {
				galleryBitmaps[i] = null;
			}
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back while gallery images are still loading sets paused, sends MSG_RECEIVE_IMAGE and
			// consumes the key, so the activity stays open.
			if (currentTab == 3 && galleryState == 1) {
				paused = true;
				handler.sendEmptyMessage(MSG_RECEIVE_IMAGE);
				return true;
			} else if (currentTab == 0) {
				
			}
		}
		// Any other key, and back in every other case, gets the default handling, which finishes
		// the activity on back.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		loadSettings();
		paused = false;
		super.onResume();
	}
	
	/**
	 * This field initializer runs when the activity is constructed, before onCreate, so the
	 * handler exists before any loader thread starts.
	 */
	Handler handler = new HotelDetailsHandler(this);
	
	
}
