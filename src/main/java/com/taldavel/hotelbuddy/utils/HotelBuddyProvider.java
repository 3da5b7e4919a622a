/*
 * Exposes five tables of the app database through a content provider, mapping each URI path under
 * the app authority to the table of the same name. onCreate builds the DatabaseHelper, which may
 * seed the database file. delete, insert, query and update each resolve the table with the same
 * code-to-name switch, then call the matching SQLiteDatabase method with the caller's selection,
 * projection and values. Only insert sends a change notification. Unknown URIs are logged and
 * answered with 0 or null rather than an exception.
 */
package com.taldavel.hotelbuddy.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Content provider of database of application. 
 * 
 */
public class HotelBuddyProvider extends ContentProvider {
    /** Uri matcher. */
    private static final UriMatcher uriMatcher;

    /** Database helper. */
    private DatabaseHelper dbHelper;

    static {
        // The codes are 1 to 4 and 7. Each of the four switches below lists the same codes, and a
        // code added here without a case in a switch falls to that switch's default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(ConstantsHolder.AUTHORITY, "local_settings", 1);
        uriMatcher.addURI(ConstantsHolder.AUTHORITY, "cities", 2);
        uriMatcher.addURI(ConstantsHolder.AUTHORITY, "order_list", 3);
        uriMatcher.addURI(ConstantsHolder.AUTHORITY, "image_cache", 4);
        uriMatcher.addURI(ConstantsHolder.AUTHORITY, "city_local", 7);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
      // Only delete answers -1 when the helper is missing; update answers 0 and insert and query
      // answer null.
      if (dbHelper == null){
      		Log.w("HotelBuddyProvider","Database is null!!!");
      		return -1;
      	}

        String tableName;
        switch (uriMatcher.match(uri)) {
        case 1:
            tableName = "local_settings";
            break;
        case 2:
            tableName = "cities";
            break;
        case 3:
            tableName = "order_list";
            break;
        case 4:
            tableName = "image_cache";
            break;
        case 7:
            tableName = "city_local";
            break;
        default:
            // An unknown URI is logged with the same query message used by the other methods and
            // reports 0 rows deleted.
            Log.w("HotelBuddyProvider", "Fail to query: " + uri.toString());
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(tableName, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (dbHelper == null) {
            Log.w("HotelBuddyProvider", "Database is null!!!");
            return null;
        }

        String tableName;
        switch (uriMatcher.match(uri)) {
        case 1:
            tableName = "local_settings";
            break;
        case 2:
            tableName = "cities";
            break;
        case 3:
            tableName = "order_list";
            break;
        case 4:
            tableName = "image_cache";
            break;
        case 7:
            tableName = "city_local";
            break;
        default:
            Log.w("HotelBuddyProvider", "Fail to query: " + uri.toString());
            return null;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Passing _id as the null column hack lets an empty values set still insert a row, with
        // NULL written into _id.
        long rowId = db.insert(tableName, BaseColumns._ID, values);
        // insert returns -1 on failure. Because the check is greater than zero, a row stored with
        // id 0 is also reported as a failure and throws below.
        if (rowId > 0) {
            Uri insertUri = ContentUris.withAppendedId(uri, rowId);
            // Observers get the table URI with the new row id appended, for example the cities URI
            // followed by /42 for row 42.
            getContext().getContentResolver().notifyChange(insertUri, null);
            return insertUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Constructing the helper may copy the bundled database on first start. onCreate still
        // returns true if that copy fails, because the helper only logs the IOException.
        dbHelper = new DatabaseHelper(this.getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        if (dbHelper == null) {
            Log.w("HotelBuddyProvider", "Database is null!!!");
            return null;
        }

        String tableName;
        switch (uriMatcher.match(uri)) {
        case 1:
            tableName = "local_settings";
            break;
        case 2:
            tableName = "cities";
            break;
        case 3:
            tableName = "order_list";
            break;
        case 4:
            tableName = "image_cache";
            break;
        case 7:
            tableName = "city_local";
            break;
        default:
            Log.w("HotelBuddyProvider", "Fail to query: " + uri.toString());
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // There is no grouping or having clause, and the cursor is returned without a notification
        // URI.
        return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        if (dbHelper == null) {
            Log.w("HotelBuddyProvider", "Database is null!!!");
            return 0;
        }

        String tableName;
        switch (uriMatcher.match(uri)) {
        case 1:
            tableName = "local_settings";
            break;
        case 2:
            tableName = "cities";
            break;
        case 3:
            tableName = "order_list";
            break;
        case 4:
            tableName = "image_cache";
            break;
        case 7:
            tableName = "city_local";
            break;
        default:
            Log.w("HotelBuddyProvider", "Fail to query: " + uri.toString());
            return 0;
        }

        // Unlike insert, update sends no change notification to observers.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update(tableName, values, selection, selectionArgs);
    }

}
