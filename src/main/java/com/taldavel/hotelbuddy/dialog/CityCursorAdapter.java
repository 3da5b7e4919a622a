/*
 * Feeds city names from the cities content provider to an auto-complete field, showing and
 * completing with one chosen column, either the native or the English name. As the user types, the
 * filter runs a new provider query whose columns and pattern depend on whether the text holds
 * multi-byte characters. If a filter query provider has been set, it takes precedence over that
 * query.
 */
package com.taldavel.hotelbuddy.dialog;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.taldavel.hotelbuddy.utils.CitiesColumns;

final class CityCursorAdapter extends CursorAdapter implements Filterable {

	final CitySelectDialog dialog;
	private String columnName;
	private Context context;
	
	public CityCursorAdapter(CitySelectDialog caller, Context context, Cursor c, String columnName) {
		super(context, c);
		this.dialog = caller;
		this.context = context;
		this.columnName = columnName;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		TextView cityName = (TextView) view;
		// Columns are looked up by name, so the cursor must contain columnName.
		String name = cursor.getString(cursor.getColumnIndex(columnName));
		cityName.setText(name);		
	}

	@Override
	public final CharSequence convertToString(Cursor cursor) {
		// This text replaces the typed input when a suggestion is picked.
		return cursor.getString(cursor.getColumnIndex(columnName));
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The platform one-line dropdown layout has a TextView root, which bindView relies on when
        // it casts the view.
        TextView tv = (TextView) inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        String name = cursor.getString(cursor.getColumnIndex(columnName));
        tv.setText(name);
        return tv;
	}

	@Override
	public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (constraint != null) {
        	if (getFilterQueryProvider() != null) {
        		return getFilterQueryProvider().runQuery(constraint);
        	}
        	
			StringBuilder buffer = null;
			String[] args = null;
			// multi-byte input is matched against the native city name
			if (constraint.toString().getBytes().length > constraint.toString().length()) {
				buffer = new StringBuilder();
				buffer.append("UPPER(");
				buffer.append("city_name");
				buffer.append(") GLOB ?");
				// GLOB is case-sensitive, so both sides are upper-cased, and the trailing * makes
				// it a prefix match.
				args = new String[]{constraint.toString().toUpperCase() + "*"};
			} else {
				buffer = new StringBuilder();
				buffer.append("UPPER(");
				buffer.append("city_name_en");
				buffer.append(") GLOB ?");
				buffer.append("OR UPPER(");
				buffer.append("pingyin_abbr");
				buffer.append(") GLOB ?");
				// The same prefix pattern is bound once per placeholder, so typing bj matches rows
				// whose English name or abbreviation column starts with BJ.
				args = new String[]{constraint.toString().toUpperCase() + "*", constraint.toString().toUpperCase() + "*"};
			}
				
			return context.getContentResolver().query(CitiesColumns.CONTENT_URI, null, buffer.toString(), args, null);
        	}
        // A null constraint yields no cursor.
        return null;
	}

}
