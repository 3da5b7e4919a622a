/*
 * Checks, under Robolectric, what the com.taldavel.hotelbuddy content URIs return through the
 * application's ContentResolver, and how DatabaseHelper upgrades an old database file. One test
 * expects fixed row counts before any write, then runs an insert, update, read-back and delete on
 * five tables, each keyed on a marker value. Another expects a table path the provider does not
 * serve to give null or 0. The last writes a version-1 file at the database path and waits until
 * city_local is filled.
 */
package com.taldavel.hotelbuddy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HotelBuddyProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Throws NullPointerException if the query returns null, so use it only for URIs the provider
     * accepts. Calling it with no args passes an empty array as the selection arguments.
     */
    private int count(Uri uri, String where, String... args) {
        Cursor c = resolver.query(uri, null, where, args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void bundledDatabaseServesEveryTable() {
        // These counts are of the pre-filled data: 16 cities and 11 city_local rows must already
        // exist before anything is written.
        assertEquals(16, count(CitiesColumns.CONTENT_URI, null));
        assertEquals(1, count(CitiesColumns.CONTENT_URI, "city_name_en = ?", "Beijing"));
        assertEquals(1, count(LocalSettingsColumns.CONTENT_URI, "key = ?", "hot_line"));
        assertEquals(11, count(CityLocalColumns.CONTENT_URI, null));

        // Each entry gives a table, a key column that marks the row with "test-row", and a second
        // column that changes from "a" to "b".
        String[][] rows = {
                { "local_settings", "key", "value" }, { "cities", "city_name_en", "city_name" },
                { "order_list", "order_id", "status" }, { "image_cache", "filename", "hid" },
                { "city_local", "city_name", "type_name" } };
        for (String[] row : rows) {
            Uri uri = Uri.parse("content://com.taldavel.hotelbuddy/" + row[0]);
            ContentValues cv = new ContentValues();
            cv.put(row[1], "test-row");
            cv.put(row[2], "a");
            assertNotNull(row[0], resolver.insert(uri, cv));
            ContentValues change = new ContentValues();
            change.put(row[2], "b");
            // Exactly one row must change, so a leftover "test-row" in a table would make this and
            // the delete return 2.
            assertEquals(row[0], 1, resolver.update(uri, change, row[1] + " = ?", new String[] { "test-row" }));
            assertEquals(row[0], 1, count(uri, row[1] + " = ? AND " + row[2] + " = ?", "test-row", "b"));
            assertEquals(row[0], 1, resolver.delete(uri, row[1] + " = ?", new String[] { "test-row" }));
            assertEquals(row[0], 0, count(uri, row[1] + " = ?", "test-row"));
        }
    }

    @Test
    public void unknownUriIsRefused() {
        Uri uri = Uri.parse("content://com.taldavel.hotelbuddy/hotels");
        assertNull(resolver.query(uri, null, null, null, null));
        assertNull(resolver.insert(uri, new ContentValues()));
        assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }

    @Test
    public void upgradeFromVersionOneFillsCityLocal() throws Exception {
        // Any existing database file is removed first, so DatabaseHelper opens the hand-made
        // version-1 file; mkdirs creates the folder if it is missing.
        File file = context.getDatabasePath(ConstantsHolder.DATABASE_NAME);
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE cities (_id INTEGER PRIMARY KEY, city_name TEXT, city_name_en TEXT,"
                + " longtitude INTEGER, latitude INTEGER)");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        long rows = 0;
        // The count is polled rather than read once: up to 100 checks 50 ms apart, about 5 seconds
        // in all, stopping at 11 rows.
        for (int i = 0; i < 100 && rows < 11; i++) {
            Thread.sleep(50);
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM city_local", null);
            c.moveToFirst();
            rows = c.getLong(0);
            c.close();
        }
        assertEquals(11, rows);
        Cursor c = db.rawQuery("SELECT station FROM city_local WHERE type_id = '2' ORDER BY _id", null);
        c.moveToFirst();
        assertEquals("Beijing Railway Station", c.getString(0));
        c.close();
    }
}
