/*
 * Lets the user pick an area, station or grouped location within the city named by the "city_name"
 * extra, and returns the choice as the "area_name" result. onResume loads the city's location rows
 * from a content provider and sorts them by type_id into area names, station names or named
 * groups. It then offers in the first list only the categories that have data. loadTypeItems
 * points currentItems at the list behind the chosen category, and loadAreaGroup resolves a group
 * name to its items.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import com.taldavel.hotelbuddy.dialog.SingleChoiceAdapter;
import com.taldavel.hotelbuddy.utils.CityLocalColumns;
import com.taldavel.hotelbuddy.utils.NameGroup;
import com.taldavel.hotelbuddy.utils.NameGroupList;

public class LocationSelectActivity extends Activity {
	/**
	 * Index 0 is always typeNames[0], and the others appear only when their data exists, so a
	 * position does not map to a fixed typeNames index.
	 */
	ArrayList typeLabels;
	SingleChoiceAdapter typeAdapter;
	SingleChoiceAdapter subAdapter;
	SingleChoiceAdapter stationAdapter;
	ListView typeListView;
	ListView subListView;
	ListView stationListView;
	
	View firstSplitter;
	View secondSplitter;

	ArrayList selectedAreas;
	int selectedTypeIndex;
	int subIndex;
	int stationIndex;
	NameGroupList areaIndex;
	ArrayList areaNames;
	
	private LayoutInflater inflater;
	String[] typeNames;
	ArrayList stationNames;
	boolean areaLoaded;
	boolean stationLoaded;
	private String cityName;
	
	LocalConfig appConfig;
	/**
	 * Set to 3 and reduced by one for each missing area or station list, or set to -1 when there
	 * are no groups; for example, areas and groups with no stations give 2.
	 */
	byte typeCount;
	
	ArrayList currentItems;

	// 拨打热线电话
	void dialHotLine() {
		String hotLine = appConfig.getSetting("hot_line");
		Uri uri = Uri.parse("tel:"
				+ (TextUtils.isEmpty(hotLine) ? getString(R.string.hot_tele_no) : hotLine).replace("-", ""));
		startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}

	// 返回选中的区域名称，为空则取消
	void returnArea(String areaName) {
		if (null == areaName) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("area_name", areaName);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	// 加载指定分组下的区域列表
	boolean loadAreaGroup(int index) {
		if (index >= 0 && index < currentItems.size()) {
			NameGroup group = areaIndex.findGroup((String) currentItems.get(index));
			if (null == group) {
				return false;
			}
			selectedAreas = group.items;
			return true;
		}
		return false;
	}

	// 根据选中的类型切换列表数据
	boolean loadTypeItems() {
		// Position 0 (typeNames[0]) has no list of its own and returns false, leaving currentItems
		// as it was.
		if (selectedTypeIndex > 0 && selectedTypeIndex < typeLabels.size()) {
			String typeLabel = (String) typeLabels.get(selectedTypeIndex);
			// Compares by label text rather than position, because missing categories shift the
			// positions in typeLabels.
			if (typeLabel.equals(typeNames[1])) {
				currentItems = areaNames;
			} else if (typeLabel.equals(typeNames[2])) {
				currentItems = stationNames;
			} else if (typeLabel.equals(typeNames[3])) {
				currentItems = areaIndex.getGroupNames();
			} else {
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_type_selector);
		// Indices 0 through 3 are used, so the location_type array needs at least four entries.
		typeNames = getResources().getStringArray(R.array.location_type);
		typeCount = 3;

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		appConfig = LocalConfig.getInstance();

		// 返回按钮
		findViewById(R.id.btn_hotel_list_back).setOnClickListener(new BackClickListener(this));
		// 电话预订按钮
		findViewById(R.id.btn_tel_order).setOnClickListener(new LocationHotLineClickListener(this));

		// 区域选择控件
		typeListView = (ListView) findViewById(R.id.listview1);
		typeListView.setOnItemClickListener(new LocationTypeItemClickListener(this));
		subListView = (ListView) findViewById(R.id.listview2);
		subListView.setOnItemClickListener(new LocationSubItemClickListener(this));
		stationListView = (ListView) findViewById(R.id.listview3);
		stationListView.setOnItemClickListener(new LocationStationItemClickListener(this));
		
		firstSplitter = findViewById(R.id.splitor1);
		secondSplitter = findViewById(R.id.splitor2);
		
		findViewById(R.id.btn_ok).setOnClickListener(new ConfirmClickListener(this));
		findViewById(R.id.btn_close).setOnClickListener(new LocationCancelClickListener(this));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent = getIntent();
		String cName = intent.getStringExtra("city_name");
		// The "city_name" extra must be present. The lists are rebuilt only when the city changes;
		// on the first resume cityName is null, so the data always loads.
		if (cName.equals(cityName)) {
			return;
		} else {
			cityName = cName;
		}
		
		selectedTypeIndex = 0;
		areaLoaded = false;
		stationLoaded = false;
		
		Cursor cursor = getContentResolver().query(CityLocalColumns.CONTENT_URI, new String[] { "type_id", "type_name", "station"}, "city_name = ?", new String[] { cityName }, null);
		
		// Without a cursor the old lists and adapters stay as they were, even though cityName
		// already holds the new city.
		if (null == cursor) {
			return;
		}
		// 创建类型名称列表
		typeLabels = new ArrayList();

		areaNames = new ArrayList();
		stationNames = new ArrayList();
		areaIndex = new NameGroupList();

		// 填充数据
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Column 0 is type_id: 1 adds type_name as an area, 2 adds station as a station, and
			// any other value files station under the group named by type_name.
			switch (cursor.getInt(0)) {
			case 1:
				areaNames.add(cursor.getString(1));
				break;

			case 2:
				stationNames.add(cursor.getString(2));
				break;

			default:
				areaIndex.addItem(cursor.getString(1), cursor.getString(2));
				break;
			}// switch
			
			cursor.moveToNext();
		}//while
		cursor.close();
		
		// 先添加第一个类型
		typeLabels.add(typeNames[0]);
		typeCount = 3;
		// 区域名称数据可用
		if (areaNames.size() > 0) {
			typeLabels.add(typeNames[1]);
		} else {
			--typeCount;
		}
		// 车站数据可用
		if (stationNames.size() > 0) {
			typeLabels.add(typeNames[2]);
		} else {
			--typeCount;
		}
		// 有区域分组数据可用
		if (areaIndex.size() > 0) {
			typeLabels.add(typeNames[3]);
		} else {
			typeCount = -1;
		}

		// The type list is the only one shown at first; the sub and station lists start empty and
		// are hidden together with their splitters.
		typeAdapter = new SingleChoiceAdapter(this, inflater, null);
		typeAdapter.setItems(typeLabels);
		typeAdapter.hideCheckBox();
		typeListView.setAdapter(typeAdapter);
		
		subAdapter = new SingleChoiceAdapter(this, inflater, null);
		subAdapter.hideCheckBox();
		subListView.setAdapter(subAdapter);
		subListView.setVisibility(View.GONE);
		firstSplitter.setVisibility(View.GONE);
		
		stationAdapter = new SingleChoiceAdapter(this, inflater, null);
		stationAdapter.hideCheckBox();
		stationListView.setAdapter(stationAdapter);
		stationListView.setVisibility(View.GONE);
		secondSplitter.setVisibility(View.GONE);
		
	}
}
