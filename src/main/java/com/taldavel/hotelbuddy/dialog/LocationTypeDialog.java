/*
 * Builds a three-column picker of a city's locations: a column of location types, a column of
 * names for the chosen type, and a column of stations grouped under the chosen name. loadCityTypes
 * queries one city's rows through a content provider, sorts them by type id into per-type lists,
 * and fills the first column. The listener classes share this object's package-visible fields,
 * updating the indices, flags and adapters as the user taps. The confirm and close buttons each
 * report through the LocationCallback and then dismiss the dialog.
 */
package com.taldavel.hotelbuddy.dialog;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.taldavel.hotelbuddy.R;
import com.taldavel.hotelbuddy.utils.CityLocalColumns;
import com.taldavel.hotelbuddy.utils.NameGroup;
import com.taldavel.hotelbuddy.utils.NameGroupList;

import java.util.ArrayList;

public final class LocationTypeDialog extends Dialog {
	/**
	 * Names shown in the second column; depending on the chosen type, this is districtNames,
	 * stationTypeNames or the group names.
	 */
	ArrayList currentNames;
	SingleChoiceAdapter areaAdapter;
	ListView areaListView;
	/**
	 * Selected row of the second column; the listeners compare taps against it to skip repeats.
	 */
	int areaIndex;
	/**
	 * Items list of the group selected in the second column, taken by reference from that group.
	 */
	ArrayList stationNames;
	SingleChoiceAdapter stationAdapter;
	ListView stationListView;
	int stationIndex;
	SingleChoiceAdapter typeAdapter;
	private ListView typeListView;
	/**
	 * Selected row of the first column; row 0 hides the other two columns.
	 */
	int typeIndex;
	/**
	 * Type labels offered for this city: entry 0 is always locationTypes[0], and later labels
	 * appear only when their lists are non-empty, so positions here need not match locationTypes
	 * indices.
	 */
	ArrayList typeNames;
	ArrayList districtNames;
	ArrayList stationTypeNames;
	NameGroupList groupedNames;
	/**
	 * True while the second column is shown; together with hasStation, it tells the confirm
	 * handler which name to report.
	 */
	boolean hasArea;
	boolean hasStation;
	View areaSplitter;
	View stationSplitter;
	private String cityName;
	private Context context;
	LocationCallback callback;
	/**
	 * Labels from the location_type array resource; indices 0 to 3 are read, so the array needs at
	 * least four entries.
	 */
	String[] locationTypes;

	/**
	 * All three adapters are created here, so loadCityTypes can fill typeAdapter before onCreate
	 * has built the views.
	 */
	public LocationTypeDialog(Context context,
			LocationCallback callback) {
		super(context, R.style.my_dialog);
		this.context = context;
		this.callback = callback;
		this.locationTypes = context.getResources().getStringArray(
				R.array.location_type);
		this.typeAdapter = new SingleChoiceAdapter(context, getLayoutInflater(), null);
		this.areaAdapter = new SingleChoiceAdapter(context, getLayoutInflater(), null);
		this.stationAdapter = new SingleChoiceAdapter(context, getLayoutInflater(), null);
	}

	// Loads the stations of the group at the given index of the current names.
	boolean selectStationGroup(int index) {
		// An out-of-range index, or a name with no group, returns false and leaves stationNames
		// unchanged; for example, an empty currentNames always fails here.
		if ((index < 0) || (index >= this.currentNames.size()))
			return false;
		NameGroup group = this.groupedNames
				.findGroup((String) this.currentNames.get(index));
		if (group == null)
			return false;
		this.stationNames = group.items;
		return true;
	}

	// Picks the name list that belongs to the selected location type.
	boolean selectCurrentNames() {
		// Row 0 has no name list, so this returns false and currentNames keeps its old value.
		if ((this.typeIndex <= 0) || (this.typeIndex >= this.typeNames.size()))
			return false;
		String str = (String) this.typeNames.get(this.typeIndex);
		// Types are matched by label rather than position because typeNames skips empty types:
		// with no districts, typeNames[1] holds locationTypes[2].
		if (str.equals(this.locationTypes[1]))
			this.currentNames = this.districtNames;
		else if (str.equals(this.locationTypes[2]))
			this.currentNames = this.stationTypeNames;
		else {
			if (!str.equals(this.locationTypes[3])) {
				return false;
			}
			this.currentNames = this.groupedNames.getGroupNames();
		}
		return true;
	}

	public final void loadCityTypes(String cityName) {
		this.cityName = cityName;
		// The type index and both column flags are reset for the new city; view visibility is not
		// touched here.
		this.typeIndex = 0;
		this.hasArea = false;
		this.hasStation = false;
		ContentResolver resolver = this.context
				.getContentResolver();
		String[] projection = { "type_id", "type_name", "station" };
		String selection = "city_name = ?";
		String[] selectionArgs = { String.valueOf(this.cityName) };
		Cursor cursor = resolver.query(
				CityLocalColumns.CONTENT_URI, projection, selection,
				selectionArgs, null);
		// A null cursor leaves every list and the type column as they were.
		if (cursor != null) {
			this.typeNames = new ArrayList();
			this.districtNames = new ArrayList();
			this.stationTypeNames = new ArrayList();
			this.groupedNames = new NameGroupList();
			// On an empty result, isAfterLast is true at once, so the loop never runs and only
			// locationTypes[0] is offered.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// type_id 1 adds type_name as a district, 2 adds the station column's value as a
				// station name, and any other id passes both values to groupedNames.addItem.
				switch (cursor.getInt(0)) {
				default:
					this.groupedNames
							.addItem(cursor.getString(1),
									cursor.getString(2));
					break;
				case 1:
					this.districtNames.add(cursor.getString(1));
					break;
				case 2:
					this.stationTypeNames.add(cursor.getString(2));
				}
				cursor.moveToNext();
			}
			cursor.close();
			// Types are added in locationTypes order, and types with no rows are left out.
			this.typeNames.add(this.locationTypes[0]);
			if (this.districtNames.size() > 0)
				this.typeNames.add(this.locationTypes[1]);
			if (this.stationTypeNames.size() > 0)
				this.typeNames.add(this.locationTypes[2]);
			if (this.groupedNames.size() > 0)
				this.typeNames.add(this.locationTypes[3]);
			this.typeAdapter.setItems(this.typeNames);
			this.typeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		View layout = getLayoutInflater()
				.inflate(R.layout.location_type_selector, null);
		this.typeListView = (ListView) layout
				.findViewById(R.id.listview1);
		// Each listener gets this dialog so it can read and update the shared fields.
		this.typeListView.setOnItemClickListener(new TypeItemClickListener(
				this));
		this.typeListView.setAdapter(this.typeAdapter);
		this.areaListView = (ListView) layout
				.findViewById(R.id.listview2);
		this.areaListView.setOnItemClickListener(new AreaItemClickListener(
				this));
		this.areaListView.setAdapter(this.areaAdapter);
		this.stationListView = (ListView) layout
				.findViewById(R.id.listview3);
		this.stationListView
				.setOnItemClickListener(new StationItemClickListener(this));
		this.stationListView.setAdapter(this.stationAdapter);
		this.areaSplitter = layout.findViewById(R.id.splitor1);
		this.stationSplitter = layout.findViewById(R.id.splitor2);
		layout.findViewById(R.id.btn_ok)
				.setOnClickListener(new ConfirmClickListener(this));
		layout.findViewById(R.id.btn_close)
				.setOnClickListener(new CloseClickListener(this));
		setTitle(R.string.advance_query_label);
		setContentView(layout);
		// super.onCreate is called only after the content view has been set.
		super.onCreate(savedInstanceState);
		WindowManager windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		// The window takes 80% of the display height and 98% of its width; a 1280x720 display
		// gives a 1024x705 window.
		params.height = (int) (display.getHeight() * 0.8D);
		params.width = (int) (display.getWidth() * 0.98D);
		getWindow().setAttributes(params);
	}
}
