/*
 * Lets the user narrow a hotel search to one place in a city, picked across three list columns,
 * and returns that place's name as the "an" extra. onResume loads the city's rows from the
 * CityLocalColumns provider into district, station and grouped area lists. The type column offers
 * a label only for each non-empty list, after a leading label. The static helpers take the
 * activity as a parameter: they choose the second column's list from typeIndex and the third
 * column's list from a named group. confirmSelection reads typeIndex, districtIndex, stationIndex
 * and the two shown flags to decide what to return.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.taldavel.hotelbuddy.dialog.SingleChoiceAdapter;
import com.taldavel.hotelbuddy.utils.CityLocalColumns;
import com.taldavel.hotelbuddy.utils.NameGroup;
import com.taldavel.hotelbuddy.utils.NameGroupList;

import java.util.ArrayList;

public class HotelAreaFilterActivity extends Activity {

    private ListView typeListView;
    private String cityName;
    /**
     * Labels from the location_type array: index 0 heads the type column, and indexes 1 to 3 name
     * the district, station and grouped area types.
     */
    String[] locationTypes;

    /**
     * Only labels of non-empty categories are added, so a position here need not equal a
     * locationTypes index; the code compares label text instead.
     */
    ArrayList typeLabels;
    ArrayList currentItems;
    SingleChoiceAdapter typeAdapter;

    ArrayList subItems;
    ArrayList districtItems;
    ListView districtListView;
    SingleChoiceAdapter districtAdapter;

    ArrayList stationItems;
    ListView stationListView;
    SingleChoiceAdapter stationAdapter;

    /**
     * Groups the rows whose type_id is neither 1 nor 2 by type_name, with each group holding the
     * station values.
     */
    NameGroupList areaIndex;

    View firstSplitter;
    View secondSplitter;
    int typeIndex;
    int districtIndex;
    int stationIndex;
    boolean stationShown;
    boolean districtShown;

    /**
     * Points subItems at the group named by currentItems[index]. Returns false for an out-of-range
     * index or a name with no group, leaving subItems unchanged. subItems then refers to the
     * group's own list.
     */
    static boolean loadSubItems(HotelAreaFilterActivity activity, int index) {
        boolean found;
        if (index >= 0 && index < activity.currentItems.size()) {
            NameGroup group = activity.areaIndex.findGroup((String) activity.currentItems.get(index));
            if (group == null) {
                found = false;
            } else {
                activity.subItems = group.items;
                found = true;
            }
        } else {
            found = false;
        }
        return found;
    }

    /**
     * Chooses the second column's list from the label at typeIndex. Index 0 (the leading label)
     * and out-of-range indexes return false. A label matching none of types 1 to 3 also returns
     * false and keeps the old currentItems. For type 3 the list is the group names, which
     * loadSubItems can then open.
     */
    static boolean loadCurrentItems(HotelAreaFilterActivity activity) {
        boolean found;
        if (activity.typeIndex > 0 && activity.typeIndex < activity.typeLabels.size()) {
            String label = (String) activity.typeLabels.get(activity.typeIndex);
            if (label.equals(activity.locationTypes[1])) {
                activity.currentItems = activity.districtItems;
            } else if (label.equals(activity.locationTypes[2])) {
                activity.currentItems = activity.stationItems;
            } else {
                if (!label.equals(activity.locationTypes[3])) {
                    return false;
                }
                activity.currentItems = activity.areaIndex.getGroupNames();
            }
            found = true;
        } else {
            found = false;
        }
        return found;
    }

    /**
     * The result is RESULT_OK in every case, so a caller tells "no choice" apart by the empty "an"
     * extra, not by the result code.
     */
    static void confirmSelection(HotelAreaFilterActivity activity) {
        Intent intent = new Intent();
        // Without a selection, "an" is empty. Otherwise stationShown decides whether the name
        // comes from currentItems or from subItems.
        if (!activity.districtShown) {
            intent.putExtra("an", "");
        } else if (!activity.stationShown) {
            intent.putExtra("an", (String) activity.currentItems.get(activity.districtIndex));
        } else {
            intent.putExtra("an", (String) activity.subItems.get(activity.stationIndex));
        }
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    static void cancelSelection(HotelAreaFilterActivity activity) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.location_type_selector);
        locationTypes = getResources().getStringArray(R.array.location_type);
        final Button filterConfirmButton, filterCancelButton;
        typeListView = (ListView) findViewById(R.id.listview1);
        typeListView.setOnItemClickListener(new FilterCategoryItemClickListener(this));
        typeAdapter = new SingleChoiceAdapter(this, getLayoutInflater(), null);
        typeListView.setAdapter(typeAdapter);

        districtListView = (ListView) findViewById(R.id.listview2);
        districtAdapter = new SingleChoiceAdapter(this, getLayoutInflater(), null);
        districtListView.setAdapter(districtAdapter);
        districtListView.setOnItemClickListener(new FilterSubItemClickListener(this));
        
        stationListView = (ListView) findViewById(R.id.listview3);
        stationAdapter = new SingleChoiceAdapter(this, getLayoutInflater(), null);
        stationListView.setAdapter(stationAdapter);
        stationListView.setOnItemClickListener(new FilterStationItemClickListener(this));
        
        firstSplitter = findViewById(R.id.splitor1);
        secondSplitter = findViewById(R.id.splitor2);
        
        filterConfirmButton = (Button) findViewById(R.id.btn_ok);
        filterConfirmButton.setOnClickListener(new FilterConfirmListener(this));

        filterCancelButton = (Button) findViewById(R.id.btn_close);
        filterCancelButton.setOnClickListener(new FilterCancelListener(this));
    }
    
    @Override
    protected void onResume() {
    	final Intent i = getIntent();
    	cityName = i.getStringExtra("city_name");
    	// Selection state is reset on every resume, so returning to the screen starts from the
    	// leading label with neither the second nor the third column shown.
    	typeIndex = 0;
    	districtShown = false;
    	stationShown = false;
    	
    	// A missing city_name extra goes through String.valueOf and queries for the text "null".
    	final Cursor mCursor = getContentResolver().query(CityLocalColumns.CONTENT_URI, 
    			new String[] { "type_id", "type_name", "station" },
    			"city_name = ?",
    			new String[] { String.valueOf(cityName) },
    			null);
    	// A null cursor leaves the lists and the adapter as they were.
    	if(null != mCursor) {
    		this.typeLabels = new ArrayList();
    		this.districtItems = new ArrayList();
    		this.stationItems = new ArrayList();
            this.areaIndex = new NameGroupList();
    		
    		// On an empty result the cursor ends up after the last row, so the loop is skipped and
    		// only the leading label is offered.
    		mCursor.moveToFirst();
    		while(!mCursor.isAfterLast()) {
    			final int type = mCursor.getInt(0);
    			// Column 0 is type_id: 1 adds type_name as a district, 2 adds the station column
    			// as a station, and any other value files the station under its type_name group.
    			switch(type) {
    			case 1: {
    				districtItems.add(mCursor.getString(1));
    			} break;
    			case 2: {
    				stationItems.add(mCursor.getString(2));
    			} break;
    			default: {
    				this.areaIndex.addItem(mCursor.getString(1), mCursor.getString(2));
    			} break;
    			}
    			
    			mCursor.moveToNext();
    		}
    		mCursor.close();
    		
    		// Example: rows with only districts give two labels, so position 1 is the district
    		// type.
    		typeLabels.add(locationTypes[0]);
    		if( districtItems.size() > 0 ) {
    			typeLabels.add(locationTypes[1]);
    		}
    		if( stationItems.size() > 0 ) {
    			typeLabels.add(locationTypes[2]);
    		}
    		if( areaIndex.size() > 0 ) {
    			typeLabels.add(locationTypes[3]);
    		}
    		typeAdapter.setItems(typeLabels);
    		typeAdapter.notifyDataSetChanged();
    	}
    	super.onResume();
    }

}
