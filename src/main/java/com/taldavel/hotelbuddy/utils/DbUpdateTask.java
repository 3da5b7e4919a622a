/*
 * Runs the data step of the version 1 upgrade inside one transaction on the helper's stored
 * database. First it rewrites the coordinate columns of one cities row, then it loads city_local
 * from the raw local resource. Each non-empty line not starting with # is split on commas into
 * name, type id, type name and an optional station. The transaction is marked successful only
 * after the whole file is read, so an SQLException or IOException rolls back both steps in
 * endTransaction.
 */
package com.taldavel.hotelbuddy.utils;

import android.database.SQLException;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.taldavel.hotelbuddy.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class DbUpdateTask implements Runnable {
    DbUpdateTask(final DatabaseHelper databaseHelper) {
        helper = databaseHelper;
    }

    @Override
    public final void run()
    {
        try {
            helper.database.beginTransaction();
            StringBuilder sql = new StringBuilder();
            sql.append("UPDATE ").append("cities")
               .append(" SET ").append("longtitude").append(" = ")
               .append("12045432")
               .append(", ")
               .append("latitude").append(" = ")
               .append("4156539")
               .append(" WHERE ").append("city_name_en")
                .append(" = 'chaoyang' ");
            helper.database.execSQL(sql.toString());
            // Fill the local city table from the raw CSV resource.
            InputStream is = helper.context.getResources().openRawResource(R.raw.local);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                // index is both the row _id and the number shown in the format warning. It
                // advances only for accepted lines, so _id values have no gaps, and the warning
                // counts accepted lines rather than file lines.
                int index = 1;
                while (null != (line = reader.readLine())) {
                    if (line.length() == 0 || line.charAt(0) == '#') {
                        continue;
                    }

                    // TextUtils.split keeps empty fields. For example, "A,,B" gives three fields
                    // with an empty type id, and "A,1,B,C" gives station "C".
                    String[] args = TextUtils.split(line, ",");
                    if (args.length < 3) {
                        Log.w("HotelBuddyProvider", "line: " + index + " is wrong format: " + line);
                        continue;
                    }

                    String name = args[0].trim();
                    String typeId = args[1].trim();
                    String typeName = args[2].trim();
                    String station = null;
                    if (args.length > 3) {
                        // The station is not trimmed, unlike the first three fields, and any
                        // fields after the fourth are ignored.
                        station = args[3];
                    }

                    ContentValues cv = new ContentValues();
                    cv.put("_id", index);
                    cv.put("city_name", name);
                    cv.put("type_id", typeId);
                    cv.put("type_name", typeName);
                    if (station != null) {
                        cv.put("station", station);
                    }
                    long rowId = helper.database.insert("city_local", null, cv);
                    // insert reports failure with a negative id instead of throwing, so a bad row
                    // is only logged and the rest of the file is still loaded and committed.
                    if (rowId < 0) {
                        Log.e("HotelBuddyProvider", "Unable to add local: " + args[0].trim());
                    }

                    ++index;
                }
            } finally {
                reader.close();
            }

            helper.database.setTransactionSuccessful();
            Log.w("HotelBuddyProvider", "Finish to update database!");
        } catch (SQLException e) {
            Log.w("HotelBuddyProvider", "Fail to initialize database. " + e.getMessage());
        } catch (IOException e) {
            Log.w("HotelBuddyProvider", "Fail to initialize database. " + e.getMessage());
        } finally {
            // This commits if setTransactionSuccessful was reached and rolls back otherwise,
            // including after a failed UPDATE.
            helper.database.endTransaction();
        }
    }

    final DatabaseHelper helper;
}
