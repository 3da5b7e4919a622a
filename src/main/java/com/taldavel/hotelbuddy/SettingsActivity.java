/*
 * Shows and edits numeric preferences read through LocalConfig, and counts and clears cached
 * images through ImageCache and a content provider. Each preference is held as an index into a
 * pair of resource arrays: the values that are stored and the summaries that are shown. onCreate
 * loads those arrays and wires the views and listeners, and its last step is loadSettings, which
 * turns each stored value into an index and records it as the saved index. Numbered dialogs from
 * onCreateDialog list the summaries. saveSettings writes back only the settings whose index moved
 * away from the saved one.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavel.hotelbuddy.dialog.SingleChoiceAdapter;
import com.taldavel.hotelbuddy.utils.ImageCache;
import com.taldavel.hotelbuddy.utils.ImageCacheColumns;

public class SettingsActivity extends Activity {

	/** 图片缓存数量/清空按钮 */
	CheckBox useImageCacheCheckBox;
	/**
	 * Shows imageCacheCount through the settings_image_cache_count format string; onResume fills
	 * it from the cache manager, and clearImageCache rewrites it after a deletion.
	 */
	TextView imageCacheCountView;
	/**
	 * onResume enables this only while imageCacheCount is above zero; clearImageCache disables it
	 * when the rows deleted equal the count it knew of.
	 */
	Button clearImageCacheButton;
	/** 图片缓存大小 */
	TextView imageCacheSizeView;
	private ImageButton imageCacheSizeButton;
	/**
	 * These arrays are parallel: entry i of the values is what gets stored, entry i of the
	 * summaries is what the user sees, and imageCacheSizeIndex picks i in both. The same pairing
	 * holds for every other value/summary pair below.
	 */
	int[] imageCacheSizeValues;
	String[] imageCacheSizeSummaries;
	/** 图片缓存释放 */
	TextView imageCacheReleaseView;
	private ImageButton imageCacheReleaseButton;
	int[] imageCacheReleaseValues;
	String[] imageCacheReleaseSummaries;
	/** 列表每页条数 */
	TextView pageSizeInListView;
	private ImageButton pageSizeInListButton;
	/**
	 * pageSizeValues and pageSizeSummaries serve two settings, page_size_in_list and
	 * page_size_in_map, so both indices range over the same entries.
	 */
	int[] pageSizeValues;
	String[] pageSizeSummaries;
	/** 加载酒店图片 */
	TextView loadImagesInListView;
	private ImageButton loadImagesInListButton;
	/**
	 * loadImagesValues and loadImagesSummaries back three settings: load_images_in_list,
	 * auto_load_in_list and load_home_image_in_detail. The auto-load and home-image settings have
	 * no arrays of their own.
	 */
	int[] loadImagesValues;
	String[] loadImagesSummaries;
	/** 自动加载下一页 */
	TextView autoLoadView;
	private ImageButton autoLoadButton;
	/** 详情页加载图片 */
	TextView loadHomeImageView;
	private ImageButton loadHomeImageButton;
	/** 加载图片张数 WiFi */
	TextView wifiImagesCountView;
	private ImageButton wifiImagesCountButton;
	/**
	 * Shared by the WiFi and mobile image-count settings, load_images_use_wifi and
	 * load_images_use_mobile.
	 */
	int[] loadImagesCountValues;
	String[] loadImagesCountSummaries;
	/** 加载图片张数 移动网络 */
	TextView mobileImagesCountView;
	private ImageButton mobileImagesCountButton;
	/** 地图搜索范围 */
	TextView searchRangeView;
	private ImageButton searchRangeButton;
	int[] searchRangeValues;
	String[] searchRangeSummaries;
	/** 地图每页条数 */
	TextView mapPageSizeView;
	private ImageButton mapPageSizeButton;

	/** Handle to settings */
	LocalConfig preferences;
	/** Handle to image cache configuration */
	private ImageCache imageCacheManager;
	/** Inflater for views (from xml) */
	private LayoutInflater layoutInflater;

	/** Flag for using cache */
	boolean useImageCache;
	/** Number of cached images */
	int imageCacheCount;
	/** Selected Image Cache Size (index) and the index last saved */
	int imageCacheSizeIndex;
	/**
	 * Each saved index is the one loaded or last written. saveSettings writes a setting only when
	 * its current index differs from this, and then copies the current index here, so an unchanged
	 * setting is never rewritten.
	 */
	int savedImageCacheSizeIndex;
	/** Selected Image Cache Release (index) and the index last saved */
	int imageCacheReleaseIndex;
	int savedImageCacheReleaseIndex;
	/** Selected page size in list (index) and the index last saved */
	int pageSizeInListIndex;
	int savedPageSizeInListIndex;
	/** Selected load images in list (index) and the index last saved */
	int loadImagesInListIndex;
	int savedLoadImagesInListIndex;
	/** Selected auto load next page in list (index) and the index last saved */
	int autoLoadIndex;
	int savedAutoLoadIndex;
	/** 详情页加载图片 (index) */
	int loadHomeImageIndex;
	int savedLoadHomeImageIndex;
	/** 加载图片张数 WiFi (index) */
	int wifiImagesCountIndex;
	int savedWifiImagesCountIndex;
	/** 加载图片张数 移动网络 (index) */
	int mobileImagesCountIndex;
	int savedMobileImagesCountIndex;
	/** 地图搜索范围 (index) */
	int searchRangeIndex;
	int savedSearchRangeIndex;
	/** 地图每页条数 (index) */
	int mapPageSizeIndex;
	int savedMapPageSizeIndex;
	/** Adapters for the dialogs */
	private SingleChoiceAdapter imageCacheSizeAdapter;
	private SingleChoiceAdapter imageCacheReleaseAdapter;
	/**
	 * Used by dialog 0 (list page size) and dialog 7 (map page size). Because one adapter holds
	 * one selection, onPrepareDialog resets it before either dialog shows.
	 */
	private SingleChoiceAdapter pageSizeAdapter;
	/**
	 * Used by dialogs 1, 2 and 3, so each of their onPrepareDialog cases sets its own selected
	 * index.
	 */
	private SingleChoiceAdapter loadImagesAdapter;
	private SingleChoiceAdapter searchRangeAdapter;
	/**
	 * Used by dialogs 4 and 5 for the WiFi and mobile image counts.
	 */
	private SingleChoiceAdapter imagesCountAdapter;

	/** Toast */
	private Toast toast;

	/**
	 * Load settings into UI
	 */
	final void loadSettings() {
		// 是否开启图片缓存功能
		useImageCache = Integer.valueOf(preferences.getSetting("image_cache")).intValue() > 0;
		// A stored image_cache above zero checks the box; useImageCache keeps that loaded state so
		// saveSettings can tell whether the box was toggled.
		useImageCacheCheckBox.setChecked(useImageCache);

		// 图片缓存大小
		imageCacheSizeIndex = 0;
		// Integer.valueOf throws NumberFormatException when the stored string is not a plain
		// integer, and the same holds for every setting read below.
		int cacheSize = Integer.valueOf(preferences.getSetting("image_cache_size"));
		// This is a linear search in which the index counts entries up to the first one equal to
		// the stored value. For example, with values 10, 20 and 50 and a stored 20, the 10 fails
		// and bumps the index to 1, then the 20 matches and stops it at 1. A value missing from
		// the array leaves the index equal to the array length, and the summary lookup below then
		// throws ArrayIndexOutOfBoundsException.
		for (int i : imageCacheSizeValues) {
			if (i == cacheSize)
				break;
			imageCacheSizeIndex++;
		}
		// Recording the loaded index as the saved one makes saveSettings treat this setting as
		// unchanged until imageCacheSizeIndex changes.
		savedImageCacheSizeIndex = imageCacheSizeIndex;
		// This relies on the summaries array being at least as long as the values array, since the
		// index found there is reused here.
		imageCacheSizeView.setText(imageCacheSizeSummaries[imageCacheSizeIndex]);

		// 图片缓存释放
		imageCacheReleaseIndex = 0;
		int cacheRelease = Integer.valueOf(preferences.getSetting("image_cache_release"));
		for (int j : imageCacheReleaseValues) {
			if (j == cacheRelease)
				break;
			imageCacheReleaseIndex++;
		}
		savedImageCacheReleaseIndex = imageCacheReleaseIndex;
		this.imageCacheReleaseView.setText(imageCacheReleaseSummaries[imageCacheReleaseIndex]);

		// 列表每页加载条数
		pageSizeInListIndex = 0;
		int pageSizeInList = Integer.valueOf(preferences.getSetting("page_size_in_list"));
		for (int k : pageSizeValues) {
			if (k == pageSizeInList)
				break;
			pageSizeInListIndex++;
		}
		savedPageSizeInListIndex = pageSizeInListIndex;
		pageSizeInListView.setText(pageSizeSummaries[pageSizeInListIndex]);

		// 自动加载图片
		loadImagesInListIndex = 0;
		int loadImagesInList = Integer.valueOf(preferences.getSetting("load_images_in_list"));
		for (int l : loadImagesValues) {
			if (l == loadImagesInList)
				break;
			loadImagesInListIndex++;
		}
		savedLoadImagesInListIndex = loadImagesInListIndex;
		loadImagesInListView.setText(loadImagesSummaries[loadImagesInListIndex]);

		// 自动加载下一页
		autoLoadIndex = 0;
		int autoLoad = Integer.valueOf(preferences.getSetting("auto_load_in_list"));
		// This searches loadImagesValues, the same array as the previous setting, and takes its
		// label from loadImagesSummaries, so auto-load offers the same choices as
		// load-images-in-list.
		for (int i : loadImagesValues) {
			if (i == autoLoad)
				break;
			autoLoadIndex++;
		}
		savedAutoLoadIndex = autoLoadIndex;
		autoLoadView.setText(loadImagesSummaries[autoLoadIndex]);

		// 详情页加载图片
		loadHomeImageIndex = 0;
		int loadHomeImage = Integer.valueOf(preferences.getSetting("load_home_image_in_detail"));
		// The loadImagesValues/loadImagesSummaries pair again, making this the third setting over
		// those entries.
		for (int i1 : loadImagesValues) {
			if (i1 == loadHomeImage)
				break;
			loadHomeImageIndex++;
		}
		savedLoadHomeImageIndex = loadHomeImageIndex;
		loadHomeImageView.setText(loadImagesSummaries[loadHomeImageIndex]);

		// 每页图片加载数--WIFI
		wifiImagesCountIndex = 0;
		int wifiImagesCount = Integer.valueOf(preferences.getSetting("load_images_use_wifi"));
		// The WiFi count and, just below, the mobile count both search loadImagesCountValues, so
		// they offer the same choices.
		for (int i3 : loadImagesCountValues) {
			if (i3 == wifiImagesCount)
				break;
			wifiImagesCountIndex++;
		}
		savedWifiImagesCountIndex = wifiImagesCountIndex;
		wifiImagesCountView.setText(loadImagesCountSummaries[wifiImagesCountIndex]);

		// 每页图片加载数--mobile
		mobileImagesCountIndex = 0;
		int mobileImagesCount = Integer.valueOf(preferences.getSetting("load_images_use_mobile"));
		for (int i4 : loadImagesCountValues) {
			if (i4 == mobileImagesCount)
				break;
			mobileImagesCountIndex++;
		}
		savedMobileImagesCountIndex = mobileImagesCountIndex;
		mobileImagesCountView.setText(loadImagesCountSummaries[mobileImagesCountIndex]);

		// 地图搜索范围
		searchRangeIndex = 0;
		int searchRange = Integer.valueOf(preferences.getSetting("search_range"));
		for (int i5 : searchRangeValues) {
			if (i5 == searchRange)
				break;
			searchRangeIndex++;
		}
		savedSearchRangeIndex = searchRangeIndex;
		searchRangeView.setText(searchRangeSummaries[searchRangeIndex]);

		// 地图每页条数
		mapPageSizeIndex = 0;
		int mapPageSize = Integer.valueOf(preferences.getSetting("page_size_in_map"));
		// Map page size reuses pageSizeValues and pageSizeSummaries from the list page size
		// setting.
		for (int i6 : pageSizeValues) {
			if (i6 == mapPageSize)
				break;
			mapPageSizeIndex++;
		}
		savedMapPageSizeIndex = mapPageSizeIndex;
		mapPageSizeView.setText(pageSizeSummaries[mapPageSizeIndex]);

	}

	/**
	 * Delete the cached images and show the remaining count
	 */
	static void clearImageCache(SettingsActivity activity) {
		// With a count of zero nothing is deleted and no toast appears. imageCacheCount must be
		// current, which onResume and earlier calls here keep it.
		if (activity.imageCacheCount > 0) {
			// No selection is passed, so the provider's delete gets no row filter; the returned
			// count drives the bookkeeping below.
			int deleted = activity.getContentResolver().delete(ImageCacheColumns.CONTENT_URI, null, null);
			activity.imageCacheManager.imagesDeleted(deleted);
			// The button is disabled only when every counted image was deleted. For example, a
			// count of 12 with 12 deleted disables it and leaves 0, while 12 with 10 deleted keeps
			// it enabled and leaves 2.
			if (deleted == activity.imageCacheCount) {
				activity.clearImageCacheButton.setEnabled(false);
			}
			activity.imageCacheCount -= deleted;
			activity.imageCacheCountView.setText(activity.getString(R.string.settings_image_cache_count,
					activity.imageCacheCount));
			// The toast reports imageCacheCount after the subtraction, that is, the number of
			// images left.
			activity.showToast(activity.getString(R.string.settings_success_clear_images,
					activity.imageCacheCount));
		}
	}

	/**
	 * Pop up a Toast
	 * 
	 * @param message
	 *            Message to show
	 */
	final void showToast(String message) {
		// One Toast is reused. Because onCreate already creates it, the text is normally replaced
		// on the existing short toast; only a null toast, as before onCreate, gets a new long one.
		if (toast == null)
			toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		else
			toast.setText(message);
		toast.show();
	}

	/**
	 * Save every setting whose selection changed since it was last saved
	 */
	static void saveSettings(SettingsActivity activity) {
		// The checkbox is compared with the flag from loadSettings or the last save. It is written
		// as 1 or 0, which loadSettings reads back as on when above zero.
		if (activity.useImageCache != activity.useImageCacheCheckBox.isChecked()) {
			activity.preferences.saveSetting("image_cache",
					String.valueOf(activity.useImageCacheCheckBox.isChecked() ? 1 : 0));
			activity.useImageCache = activity.useImageCacheCheckBox.isChecked();
		}
		if (activity.savedImageCacheSizeIndex != activity.imageCacheSizeIndex) {
			// The stored value is the entry of the values array at the index, not the index
			// itself; with values 10, 20 and 50 and index 2, the string 50 is saved.
			activity.preferences.saveSetting("image_cache_size",
					String.valueOf(activity.imageCacheSizeValues[activity.imageCacheSizeIndex]));
			// Moving the baseline after writing means a second save with no new choice writes
			// nothing.
			activity.savedImageCacheSizeIndex = activity.imageCacheSizeIndex;
		}
		if (activity.savedImageCacheReleaseIndex != activity.imageCacheReleaseIndex) {
			activity.preferences.saveSetting("image_cache_release",
					String.valueOf(activity.imageCacheReleaseValues[activity.imageCacheReleaseIndex]));
			activity.savedImageCacheReleaseIndex = activity.imageCacheReleaseIndex;
		}
		if (activity.savedLoadImagesInListIndex != activity.loadImagesInListIndex) {
			activity.preferences.saveSetting("load_images_in_list",
					String.valueOf(activity.loadImagesValues[activity.loadImagesInListIndex]));
			activity.savedLoadImagesInListIndex = activity.loadImagesInListIndex;
		}
		if (activity.savedPageSizeInListIndex != activity.pageSizeInListIndex) {
			activity.preferences.saveSetting("page_size_in_list",
					String.valueOf(activity.pageSizeValues[activity.pageSizeInListIndex]));
			activity.savedPageSizeInListIndex = activity.pageSizeInListIndex;
		}
		if (activity.savedAutoLoadIndex != activity.autoLoadIndex) {
			// Auto-load stores a loadImagesValues entry, matching the array loadSettings searched
			// for it.
			activity.preferences.saveSetting("auto_load_in_list",
					String.valueOf(activity.loadImagesValues[activity.autoLoadIndex]));
			activity.savedAutoLoadIndex = activity.autoLoadIndex;
		}
		if (activity.savedLoadHomeImageIndex != activity.loadHomeImageIndex) {
			activity.preferences.saveSetting("load_home_image_in_detail",
					String.valueOf(activity.loadImagesValues[activity.loadHomeImageIndex]));
			activity.savedLoadHomeImageIndex = activity.loadHomeImageIndex;
		}
		if (activity.savedWifiImagesCountIndex != activity.wifiImagesCountIndex) {
			activity.preferences.saveSetting("load_images_use_wifi",
					String.valueOf(activity.loadImagesCountValues[activity.wifiImagesCountIndex]));
			activity.savedWifiImagesCountIndex = activity.wifiImagesCountIndex;
		}
		if (activity.savedMobileImagesCountIndex != activity.mobileImagesCountIndex) {
			activity.preferences.saveSetting("load_images_use_mobile",
					String.valueOf(activity.loadImagesCountValues[activity.mobileImagesCountIndex]));
			activity.savedMobileImagesCountIndex = activity.mobileImagesCountIndex;
		}
		if (activity.savedSearchRangeIndex != activity.searchRangeIndex) {
			activity.preferences.saveSetting("search_range",
					String.valueOf(activity.searchRangeValues[activity.searchRangeIndex]));
			activity.savedSearchRangeIndex = activity.searchRangeIndex;
		}
		if (activity.savedMapPageSizeIndex != activity.mapPageSizeIndex) {
			// Map page size stores a pageSizeValues entry, as loadSettings expects.
			activity.preferences.saveSetting("page_size_in_map",
					String.valueOf(activity.pageSizeValues[activity.mapPageSizeIndex]));
			activity.savedMapPageSizeIndex = activity.mapPageSizeIndex;
		}
		// The success toast appears on every call, even when no setting differed and nothing was
		// written.
		activity.showToast(activity.getString(R.string.settings_update_successful));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, which would otherwise return null.
		setContentView(R.layout.settings);

		// Create layout inflater and toast
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Creating the toast here means showToast takes its setText branch once onCreate has run.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		// Load settings utility
		preferences = LocalConfig.getInstance();
		// Load cache manager
		imageCacheManager = ImageCache.getInstance();

		// Load resources
		imageCacheSizeValues = getResources().getIntArray(R.array.image_cache_size_value);
		// Values and summaries are loaded in pairs before the adapters are built and before
		// loadSettings, the last step of onCreate, which indexes both arrays of each pair.
		imageCacheSizeSummaries = getResources().getStringArray(R.array.image_cache_size_summary);
		imageCacheReleaseValues = getResources().getIntArray(R.array.image_cache_release_value);
		imageCacheReleaseSummaries = getResources().getStringArray(R.array.image_cache_release_summary);
		pageSizeValues = getResources().getIntArray(R.array.page_size_values);
		pageSizeSummaries = getResources().getStringArray(R.array.page_size_summary);
		loadImagesValues = getResources().getIntArray(R.array.load_images_value);
		loadImagesSummaries = getResources().getStringArray(R.array.load_images_summary);
		loadImagesCountValues = getResources().getIntArray(R.array.load_images_count_value);
		loadImagesCountSummaries = getResources().getStringArray(R.array.load_images_count_summary);
		searchRangeValues = getResources().getIntArray(R.array.search_range_map_value);
		searchRangeSummaries = getResources().getStringArray(R.array.search_range_map_summary);

		// Create adapters
		imageCacheSizeAdapter = new SingleChoiceAdapter(this, layoutInflater, imageCacheSizeSummaries);
		// Each adapter lists only summaries, so a row position in a dialog is an index shared with
		// the matching values array.
		imageCacheReleaseAdapter = new SingleChoiceAdapter(this, layoutInflater, imageCacheReleaseSummaries);
		pageSizeAdapter = new SingleChoiceAdapter(this, layoutInflater, pageSizeSummaries);
		loadImagesAdapter = new SingleChoiceAdapter(this, layoutInflater, loadImagesSummaries);
		searchRangeAdapter = new SingleChoiceAdapter(this, layoutInflater, searchRangeSummaries);
		imagesCountAdapter = new SingleChoiceAdapter(this, layoutInflater, loadImagesCountSummaries);

		// Attach listeners
		Button btn_finish = (Button) findViewById(R.id.btn_settings_back);
		btn_finish.setOnClickListener(new SettingsFinishClickListener(this));

		// Get hotline from preferences and show on footer
		TextView tv_hotline_footer = (TextView) findViewById(R.id.tv_hotline_footer);
		// The hot_line string is read once and used both as the footer text and as the number
		// given to the dialer listener.
		String hotLine = preferences.getSetting("hot_line");
		tv_hotline_footer.setText(hotLine);
		// Click footer to dial hotline
		View ll_footer = findViewById(R.id.ll_hotline_footer);
		ll_footer.setOnClickListener(new SettingsDialerListener(this, hotLine));

		// Image cache setting view
		useImageCacheCheckBox = (CheckBox) findViewById(R.id.chk_use_image_cache);

		// Image cache count text view
		imageCacheCountView = (TextView) findViewById(R.id.tv_image_cache_count);
		// Clear image cache button
		clearImageCacheButton = (Button) findViewById(R.id.btn_clear_image_cache);
		// The clear button gets its listener here, but onResume sets its enabled state from the
		// current cache count.
		clearImageCacheButton.setOnClickListener(new SettingsClearImageCacheClickListener(this));

		// Image cache size text view and button
		imageCacheSizeView = (TextView) findViewById(R.id.tv_image_cache_size);
		// Each setting gets two listeners of its own, one on its summary text view and one on its
		// image button, and this pattern repeats for every setting below.
		imageCacheSizeView.setOnClickListener(new SettingsImageCacheSizeTextClickListener(this));
		imageCacheSizeButton = (ImageButton) findViewById(R.id.ib_image_cache_size);
		imageCacheSizeButton.setOnClickListener(new SettingsImageCacheSizeButtonClickListener(this));

		// Image cache release size text view and button
		imageCacheReleaseView = (TextView) findViewById(R.id.tv_image_cache_release);
		imageCacheReleaseView.setOnClickListener(new SettingsImageCacheReleaseTextClickListener(this));
		imageCacheReleaseButton = (ImageButton) findViewById(R.id.ib_image_cache_release);
		imageCacheReleaseButton.setOnClickListener(new SettingsImageCacheReleaseButtonClickListener(this));

		// Page size in list text view and button
		pageSizeInListView = (TextView) findViewById(R.id.tv_page_size_in_list);
		pageSizeInListView.setOnClickListener(new SettingsPageSizeInListTextClickListener(this));
		pageSizeInListButton = (ImageButton) findViewById(R.id.ib_page_size_in_list);
		pageSizeInListButton.setOnClickListener(new SettingsPageSizeInListButtonClickListener(this));

		// Load images in list text view and button
		loadImagesInListView = (TextView) findViewById(R.id.tv_load_images_in_list);
		loadImagesInListView.setOnClickListener(new SettingsLoadImagesInListTextClickListener(this));
		loadImagesInListButton = (ImageButton) findViewById(R.id.ib_load_images_in_list);
		loadImagesInListButton.setOnClickListener(new SettingsLoadImagesInListButtonClickListener(this));

		// Auto load next page (button)
		autoLoadView = (TextView) findViewById(R.id.tv_auto_load_next_page);
		autoLoadView.setOnClickListener(new SettingsAutoLoadTextClickListener(this));
		autoLoadButton = (ImageButton) findViewById(R.id.ib_auto_load_next_page);
		autoLoadButton.setOnClickListener(new SettingsAutoLoadButtonClickListener(this));

		// Load home image text view and button
		loadHomeImageView = (TextView) findViewById(R.id.tv_load_home_image);
		loadHomeImageView.setOnClickListener(new SettingsLoadHomeImageTextClickListener(this));
		loadHomeImageButton = (ImageButton) findViewById(R.id.ib_load_home_image);
		loadHomeImageButton.setOnClickListener(new SettingsLoadHomeImageButtonClickListener(this));

		// Load images count (use wifi)
		wifiImagesCountView = (TextView) findViewById(R.id.tv_images_count_use_wifi);
		wifiImagesCountView.setOnClickListener(new SettingsWifiImagesCountTextClickListener(this));
		wifiImagesCountButton = (ImageButton) findViewById(R.id.ib_images_count_use_wifi);
		wifiImagesCountButton.setOnClickListener(new SettingsWifiImagesCountButtonClickListener(this));

		// Load images count (use mobile)
		mobileImagesCountView = (TextView) findViewById(R.id.tv_images_count_use_mobile);
		mobileImagesCountView.setOnClickListener(new SettingsMobileImagesCountTextClickListener(this));
		mobileImagesCountButton = (ImageButton) findViewById(R.id.ib_images_count_use_mobile);
		mobileImagesCountButton.setOnClickListener(new SettingsMobileImagesCountButtonClickListener(this));

		// Map search range in map
		searchRangeView = (TextView) findViewById(R.id.tv_search_range_in_map);
		searchRangeView.setOnClickListener(new SettingsSearchRangeTextClickListener(this));
		searchRangeButton = (ImageButton) findViewById(R.id.ib_search_range_in_map);
		searchRangeButton.setOnClickListener(new SettingsSearchRangeButtonClickListener(this));

		// Page size in map
		mapPageSizeView = (TextView) findViewById(R.id.tv_page_size_in_map);
		mapPageSizeView.setOnClickListener(new SettingsMapPageSizeTextClickListener(this));
		mapPageSizeButton = (ImageButton) findViewById(R.id.ib_page_size_in_map);
		mapPageSizeButton.setOnClickListener(new SettingsMapPageSizeButtonClickListener(this));

		// Ok & Cancel
		Button btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new SettingsOkClickListener(this));
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new SettingsCancelClickListener(this));

		// Now load setting information into UI
		loadSettings();

	}

	/**
	 * Create the single choice dialog for the given id
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Under Android's managed dialogs this runs once per id, on the first showDialog for that
		// id, and the returned dialog is kept and reused; onPrepareDialog runs before each
		// showing.
		Dialog dialog = new Dialog(this, R.style.my_dialog);

		// The content is inflated without a parent and is attached to the dialog further down with
		// setContentView.
		View view = layoutInflater.inflate(R.layout.dialog_content, null);

		// Only the title and list view is different, so set dialogs according
		// to id
		ListView lv = (ListView) view.findViewById(R.id.my_list_view);
		// The ids map as follows: 0 list page size, 1 load images in list, 2 auto load, 3 home
		// image, 4 WiFi count, 5 mobile count, 6 search range, 7 map page size, 8 cache size and 9
		// cache release. onPrepareDialog must use the same numbering.
		switch (id) {
		case 0:
			dialog.setTitle(R.string.settings_page_size_in_list);
			lv.setAdapter(pageSizeAdapter);
			lv.setOnItemClickListener(new SettingsPageSizeInListSelectListener(this, dialog));
			break;
		case 1:
			dialog.setTitle(R.string.settings_load_images_in_list);
			lv.setAdapter(loadImagesAdapter);
			lv.setOnItemClickListener(new SettingsLoadImagesInListSelectListener(this, dialog));
			break;
		// Dialogs 2 and 3 reuse loadImagesAdapter from dialog 1 but attach their own select
		// listener.
		case 2:
			dialog.setTitle(R.string.settings_auto_load_label);
			lv.setAdapter(loadImagesAdapter);
			lv.setOnItemClickListener(new SettingsAutoLoadSelectListener(this, dialog));
			break;
		case 3:
			dialog.setTitle(R.string.settings_load_home_image_in_details);
			lv.setAdapter(loadImagesAdapter);
			lv.setOnItemClickListener(new SettingsLoadHomeImageSelectListener(this, dialog));
			break;
		case 4:
			dialog.setTitle(R.string.settings_load_images_use_wifi);
			lv.setAdapter(imagesCountAdapter);
			lv.setOnItemClickListener(new SettingsWifiImagesCountSelectListener(this, dialog));
			break;
		case 5:
			dialog.setTitle(R.string.settings_load_images_use_mobile);
			lv.setAdapter(imagesCountAdapter);
			lv.setOnItemClickListener(new SettingsMobileImagesCountSelectListener(this, dialog));
			break;
		case 6:
			dialog.setTitle(R.string.settings_map_default_search_range);
			lv.setAdapter(searchRangeAdapter);
			lv.setOnItemClickListener(new SettingsSearchRangeSelectListener(this, dialog));
			break;
		case 7:
			dialog.setTitle(R.string.settings_map_default_page_size);
			lv.setAdapter(pageSizeAdapter);
			lv.setOnItemClickListener(new SettingsMapPageSizeSelectListener(this, dialog));
			break;
		case 8:
			dialog.setTitle(R.string.settings_image_cache_size);
			lv.setAdapter(imageCacheSizeAdapter);
			lv.setOnItemClickListener(new SettingsImageCacheSizeSelectListener(this, dialog));
			break;
		case 9:
			dialog.setTitle(R.string.settings_image_cache_release);
			lv.setAdapter(imageCacheReleaseAdapter);
			lv.setOnItemClickListener(new SettingsImageCacheReleaseSelectListener(this, dialog));
			break;
		// Any other id still returns a dialog, but with no title, no adapter and no item listener.
		default:
			break;
		}

		// Handle when the dialog closes
		dialog.setContentView(view);
		// Every id, unknown ones included, gets a SettingsDismissListener.
		dialog.setOnDismissListener(new SettingsDismissListener(this));

		return dialog;
	}

	/**
	 * Handle initialized dialog here
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Refresh the content of each dialog based on the id
		switch (id) {
		// The managed dialog is reused and adapters are shared between ids, so each show resets
		// the selection from this setting's current index, and notifyDataSetChanged redraws the
		// rows.
		case 0:
			pageSizeAdapter.setSelectedIndex(pageSizeInListIndex);
			pageSizeAdapter.notifyDataSetChanged();
			break;
		case 1:
			loadImagesAdapter.setSelectedIndex(loadImagesInListIndex);
			loadImagesAdapter.notifyDataSetChanged();
			break;
		case 2:
			loadImagesAdapter.setSelectedIndex(autoLoadIndex);
			loadImagesAdapter.notifyDataSetChanged();
			break;
		case 3:
			loadImagesAdapter.setSelectedIndex(loadHomeImageIndex);
			loadImagesAdapter.notifyDataSetChanged();
			break;
		case 4:
			imagesCountAdapter.setSelectedIndex(wifiImagesCountIndex);
			imagesCountAdapter.notifyDataSetChanged();
			break;
		case 5:
			imagesCountAdapter.setSelectedIndex(mobileImagesCountIndex);
			imagesCountAdapter.notifyDataSetChanged();
			break;
		case 6:
			searchRangeAdapter.setSelectedIndex(searchRangeIndex);
			searchRangeAdapter.notifyDataSetChanged();
			break;
		case 7:
			// This sets mapPageSizeIndex on the same adapter dialog 0 uses, replacing whatever
			// list page size index it held.
			pageSizeAdapter.setSelectedIndex(mapPageSizeIndex);
			pageSizeAdapter.notifyDataSetChanged();
			break;
		case 8:
			imageCacheSizeAdapter.setSelectedIndex(imageCacheSizeIndex);
			imageCacheSizeAdapter.notifyDataSetChanged();
			break;
		case 9:
			imageCacheReleaseAdapter.setSelectedIndex(imageCacheReleaseIndex);
			imageCacheReleaseAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	/**
	 * Refresh the image cache count
	 */
	@Override
	protected void onResume() {
		// The count is read again on every resume, so the count, its text and the button follow
		// cache changes made while this screen was away.
		imageCacheCount = imageCacheManager.getImageCount();
		imageCacheCountView.setText(getString(R.string.settings_image_cache_count, imageCacheCount));
		// An empty cache leaves the clear button disabled, matching clearImageCache, which does
		// nothing at a count of zero.
		clearImageCacheButton.setEnabled(imageCacheCount > 0);
		super.onResume();
	}

}
