/*
 * Builds a city chooser with an auto-complete field backed by the cities provider and a grid of
 * clickable shortcut names, both reporting through the CitySelectListener given at construction.
 * The device locale picks the completion column (native name for zh-CN, English otherwise) and the
 * shape of the grid. Cancel dismisses the dialog, while selecting a city only calls the listener
 * and does not dismiss here.
 */
package com.taldavel.hotelbuddy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taldavel.hotelbuddy.R;
import com.taldavel.hotelbuddy.utils.CitiesColumns;

import java.util.Locale;

/**
 * Dialog for entering/selecting city names
 */
public final class CitySelectDialog extends Dialog {
	
	CitySelectListener listener;
	AutoCompleteTextView cityInput;
	private Context context;
	
	public CitySelectDialog(Context context, CitySelectListener listener) {
		super(context, R.style.my_dialog);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Only language zh together with country CN counts; zh with any other country returns false
	 * and gets the English column and the 2-by-6 grid.
	 */
	private boolean isChineseLocale() {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if ("zh".equals(language) && "CN".equals(country)) {
			return true;
		} 
		return false;
	}
	
	public final void clearInput() {
		if (cityInput != null) {
			cityInput.setText("");
		}
	}
	
	/**
	 * String resource ids in grid order; the 16 entries fill the 4-by-4 zh-CN grid exactly, while
	 * the 2-by-6 grid uses only the first 12.
	 */
	private static final int[] cityNames = {
		R.string.beijing,
		R.string.shanghai,
		R.string.guangzhou,
		R.string.shenzhen,
		R.string.tianjin,
		R.string.chongqing,
		R.string.hangzhou,
		R.string.nanjing,
		R.string.shenyang,
		R.string.xiamen,
		R.string.sanya,
		R.string.wuhan,
		
		R.string.chengdu,
		R.string.xian,
		R.string.dalian,
		R.string.qingdao
	};
	
	// Override this method to initialize the dialog elements
    @Override
	protected final void onCreate(Bundle savedInstanceState) {
    	View view = getLayoutInflater().inflate(R.layout.city_select_layout, null);

    	cityInput = (AutoCompleteTextView) view.findViewById(R.id.actv_select_city);
    

    	// This cursor lists all cities; once the user types, the adapter's background query
    	// supplies the filtered rows.
    	Cursor cursor = context.getContentResolver().query(CitiesColumns.CONTENT_URI, null, null, null, null);
    	
    	CityCursorAdapter adapter = new CityCursorAdapter(this, context, cursor, isChineseLocale() ? "city_name" : "city_name_en");
    	
    	cityInput.setAdapter(adapter);
    	cityInput.setOnItemClickListener(new CityInputItemClickListener(this));
    	
    	if (cursor != null) {
    		cursor.close();
    	}
    	    	
    	TableLayout tl = (TableLayout) view.findViewById(R.id.tl_city_select);
    	tl.setStretchAllColumns(true);
    	int columns;
    	int rows;
    	if (isChineseLocale()) {
        	columns = 4;
        	rows = 4;
    	} else {
    		columns = 2;
    		rows = 6;		
    	}

        for (int i = 0; i < rows; i++) {
        	TableRow tableRow = new TableRow(context);
            tableRow.setPadding(0, 5, 0, 5);
            tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
        	
			for (int j = 0; j < columns; j++) {
				TextView tv = new TextView(context);
				// Row-major index: with 4 columns, row 1 column 2 reads entry 4*1+2 = 6.
				String name = context.getString(cityNames[columns * i + j]);
				tv.setText(name);

				tv.setTextAppearance(context, android.R.style.TextAppearance_Large);
				tv.setTextColor(context.getResources().getColor(android.R.color.black));
				// The listener captures the localized string, so it receives the same text the
				// user sees.
				tv.setOnClickListener(new CityNameClickListener(this, name));
				
				tableRow.addView(tv);
			}        	
			
			tl.addView(tableRow, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    	
    	Button cancelButton = (Button) view.findViewById(R.id.btn_city_sel_cancle);
    	cancelButton.setOnClickListener(new CancelClickListener(this));
    	
    	setOnDismissListener(new DialogDismissListener(this));
    	
    	setTitle(R.string.select_city_dlg_title);
    	setContentView(view);
        super.onCreate(savedInstanceState);
    }
}
